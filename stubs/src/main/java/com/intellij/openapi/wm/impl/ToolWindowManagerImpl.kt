// Stand-in for the IDE platform's ToolWindowManagerImpl: the host's tool windows of a project.
package com.intellij.openapi.wm.impl

import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Tool windows come from an id map; an unknown id activates nothing.
 */
open class ToolWindowManagerImpl(val project: Project) : ToolWindowManager() {
  private val toolWindows = ConcurrentHashMap<String, ToolWindow>()

  override fun getToolWindow(id: String): ToolWindow? = toolWindows[id]

  override val toolWindowIds: Array<String>
    get() = toolWindows.keys.toTypedArray()

  open fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val toolWindow = getToolWindow(id) ?: return
    toolWindow.activate(runnable, autoFocusContents, true)
  }
}
