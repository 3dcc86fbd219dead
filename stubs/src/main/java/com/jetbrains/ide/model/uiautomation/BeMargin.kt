// Stand-in for the rd UI-automation model's BeMargin: the space around a control, in unscaled pixels.
package com.jetbrains.ide.model.uiautomation

data class BeMargin(val left: Int, val top: Int, val right: Int, val bottom: Int)
