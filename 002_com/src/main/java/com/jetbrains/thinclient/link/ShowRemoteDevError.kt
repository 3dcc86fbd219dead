/*
 * Shows an error dialog with the exception's text, terminating the loop from the dialog's
 * callback.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.ConnectionFailures.RemoteDevException
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

fun showRemoteDevError(loop: LinkConnectionLoop, t: Throwable) {
    // Callers must pass a RemoteDevException; any other throwable fails this cast before any
    // dialog is shown.
    val text = (t as RemoteDevException).errorText()

    ControllerConnectionNotifications.showRemoteDevErrorDialog(message = text) {
        loop.terminate()
    }
}
