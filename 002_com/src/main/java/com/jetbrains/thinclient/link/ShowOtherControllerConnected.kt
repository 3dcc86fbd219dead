/*
 * Shows the dialog saying another controller connected, and terminates the given loop from the
 * dialog's callback.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

fun showOtherControllerConnected(loop: LinkConnectionLoop, ) {
    ControllerConnectionNotifications.showOtherControllerConnectedDialog {
        loop.terminate()
    }
}
