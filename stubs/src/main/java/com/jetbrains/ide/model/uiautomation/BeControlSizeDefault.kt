// Stand-in for the rd UI-automation model's BeControlSizeDefault: the size a control takes by itself.
package com.jetbrains.ide.model.uiautomation

object BeControlSizeDefault : BeControlSize()
