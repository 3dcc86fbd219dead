// Stand-in for the IDE platform's Messages: dialogs go through MessagesService.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.messages.MessagesService
import javax.swing.Icon
import javax.swing.UIManager

object Messages {
  const val OK: Int = 0

  @JvmStatic
  fun showErrorDialog(message: String?, title: String?) {
    MessagesService.getInstance().showMessageDialog(null, message, title, arrayOf("OK"), icon = null, doNotAskOption = null)
  }

  /**
   * This returns the chosen index, so Cancel gives 1. The platform maps any answer other than OK
   * to Messages.CANCEL.
   */
  @JvmStatic
  fun showOkCancelDialog(project: Project?, message: String?, title: String?, okText: String, cancelText: String, icon: Icon?): Int =
    MessagesService.getInstance().showMessageDialog(project, message, title, arrayOf(okText, cancelText), icon = icon, doNotAskOption = null)

  @JvmStatic
  fun getWarningIcon(): Icon? = UIManager.getIcon("OptionPane.warningIcon")

  @JvmStatic
  fun showErrorDialog(project: Project?, message: String?, title: String?) {
    MessagesService.getInstance().showMessageDialog(project, message, title, arrayOf("OK"), icon = null, doNotAskOption = null)
  }
}
