// Stand-in for the IDE platform's ToolWindowManagerListener: told about tool windows of a project.
package com.intellij.openapi.wm.ex

import com.intellij.openapi.wm.ToolWindow
import com.intellij.util.messages.Topic

interface ToolWindowManagerListener {
  fun toolWindowShown(toolWindow: ToolWindow) {
  }

  companion object {
    @JvmField
    val TOPIC: Topic<ToolWindowManagerListener> = Topic("tool window events", ToolWindowManagerListener::class.java)
  }
}
