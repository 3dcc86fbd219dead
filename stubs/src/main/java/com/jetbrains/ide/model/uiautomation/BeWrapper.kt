// Stand-in for the rd UI-automation model's BeWrapper: a control that wraps another to add something (border, margin, size, behaviour).
package com.jetbrains.ide.model.uiautomation

open class BeWrapper(val content: BeControl) : BeControl() {
  override val children: List<BeControl> get() = listOf(content)
}
