package com.jetbrains.thinclient.connection

import com.intellij.openapi.application.PathManager

/** The installation this frontend runs from. */
object ClientInstallation {
  /**
   * The home directory of the running frontend, as PathManager reports it.
   */
  fun path(): String = PathManager.getHomePath()
}
