// Stand-in for the IDE platform's ToolWindowManager: the project service that knows the tool windows.
package com.intellij.openapi.wm

import com.intellij.openapi.project.Project

abstract class ToolWindowManager {
  abstract fun getToolWindow(id: String): ToolWindow?

  abstract val toolWindowIds: Array<String>

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ToolWindowManager = project.getService(ToolWindowManager::class.java)
  }
}
