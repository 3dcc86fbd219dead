// Stand-in for the IDE platform's WindowManager: the IDE's frames and the focus in them.
package com.intellij.openapi.wm

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import java.awt.Component
import java.awt.KeyboardFocusManager

@Service
open class WindowManager {
  /** The focused component (of the project's frame, the only frame here). */
  open fun getFocusedComponent(project: Project?): Component? = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  companion object {
    @JvmStatic
    fun getInstance(): WindowManager = ApplicationManager.getApplication().getService(WindowManager::class.java)
  }
}
