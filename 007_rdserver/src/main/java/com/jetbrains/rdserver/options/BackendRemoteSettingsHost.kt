package com.jetbrains.rdserver.options

/** Shows the host's settings dialog to a client. */
object BackendRemoteSettingsHost {
  /** Root-pane client property set to true on the window that hosts the settings for a client. */
  const val SETTINGS_HOST_WINDOW_KEY: String = "BackendRemoteSettingsHost.settingsHostWindow"
}
