// Stand-in for the rd IDE helpers that map a client tool-window position to the IDE's anchor.
@file:JvmName("ToolWindowAnchorsKt")
package com.jetbrains.rd.ide.toolWindows

import com.intellij.openapi.wm.ToolWindowAnchor
import com.jetbrains.ide.model.uiautomation.BeToolWindowPosition

fun BeToolWindowPosition.toIdeaAnchor(): ToolWindowAnchor = when (this) {
  BeToolWindowPosition.Left -> ToolWindowAnchor.LEFT
  BeToolWindowPosition.Right -> ToolWindowAnchor.RIGHT
  BeToolWindowPosition.Bottom -> ToolWindowAnchor.BOTTOM
}
