// Stand-in for the rd UI-automation model's BeControlSizeCustom: a size given in pixels.
package com.jetbrains.ide.model.uiautomation

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()
