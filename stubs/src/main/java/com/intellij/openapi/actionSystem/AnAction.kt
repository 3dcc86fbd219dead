// Stand-in for the IDE platform's AnAction.
package com.intellij.openapi.actionSystem

import javax.swing.Icon

abstract class AnAction @JvmOverloads constructor(text: String? = null, description: String? = null, icon: Icon? = null) {
  val templatePresentation: Presentation = Presentation(text).also {
    it.description = description
    it.icon = icon
  }

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)

  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
