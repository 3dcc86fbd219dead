// Stand-in for the rd UI-automation model's UIElementId: names a UI element shared with a client.
package com.jetbrains.ide.model.uiautomation

data class UIElementId(val id: String)
