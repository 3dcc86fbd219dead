/*
 * Shows modal error dialogs about the controlling connection, then runs the caller's follow-up.
 */
package com.jetbrains.thinclient.ui

import com.intellij.openapi.ui.Messages
import com.jetbrains.thinclient.PlatformFrontendSplitBundle

/** Dialogs about the controlling connection; [onClose] runs once the dialog is closed. */
object ControllerConnectionNotifications {
  fun showOtherControllerConnectedDialog(onClose: () -> Unit) {
    Messages.showErrorDialog(PlatformFrontendSplitBundle.message("other.controller.connected"),
                             PlatformFrontendSplitBundle.message("connection.title"))
    // Runs after the modal dialog returns, on the same thread, so the follow-up waits until the
    // user closes the dialog.
    onClose()
  }

  fun showRemoteDevErrorDialog(message: String, onClose: () -> Unit) {
    Messages.showErrorDialog(message, PlatformFrontendSplitBundle.message("connection.title"))
    onClose()
  }
}
