// Stand-in for the IDE platform's ToolWindowAnchor: the side of the frame a tool window sits on.
package com.intellij.openapi.wm

class ToolWindowAnchor private constructor(private val name: String) {
  override fun toString(): String = name

  companion object {
    @JvmField val TOP: ToolWindowAnchor = ToolWindowAnchor("top")
    @JvmField val LEFT: ToolWindowAnchor = ToolWindowAnchor("left")
    @JvmField val BOTTOM: ToolWindowAnchor = ToolWindowAnchor("bottom")
    @JvmField val RIGHT: ToolWindowAnchor = ToolWindowAnchor("right")
  }
}
