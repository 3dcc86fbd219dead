// Stand-in for the IDE platform's ToolWindowFactory: creates and manages a tool window's content.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

interface ToolWindowFactory {
  fun shouldBeAvailable(project: Project): Boolean = true

  fun init(toolWindow: ToolWindow) {}

  suspend fun manage(toolWindow: ToolWindow, toolWindowManager: ToolWindowManager) {}

  fun createToolWindowContent(project: Project, toolWindow: ToolWindow)
}
