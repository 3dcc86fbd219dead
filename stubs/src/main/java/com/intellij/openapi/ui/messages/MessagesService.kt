// Stand-in for the IDE platform's MessagesService. The stand-in IDE has no dialogs: a message is written
// to standard error and answered with the first option.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import javax.swing.Icon

open class MessagesService {
  open fun showMessageDialog(
    project: Project?,
    message: String?,
    title: String?,
    options: Array<String>,
    defaultOptionIndex: Int = 0,
    focusedOptionIndex: Int = -1,
    icon: Icon?,
    doNotAskOption: Any?,
  ): Int {
    System.err.println("[${title ?: ""}] ${message ?: ""}")
    return defaultOptionIndex
  }

  companion object {
    @JvmStatic
    fun getInstance(): MessagesService = ApplicationManager.getApplication().getService(MessagesService::class.java)
  }
}
