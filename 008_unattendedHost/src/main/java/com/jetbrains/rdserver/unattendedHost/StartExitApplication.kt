/*
 * Shuts down the running IntelliJ application without a restart.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.ApplicationManager

internal class StartExitApplication {

    fun run() {
        // Not forced, exit already confirmed, no restart.
        ApplicationManager.getApplication().exit(false, true, false)
    }
}
