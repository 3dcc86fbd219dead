package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.util.messages.Topic

/** Tells when the connection-tuning tab is turned on or off. */
interface ConnectionConfigurationWidgetInternalListener {
  /**
   * [state] is true when the tab was turned on. The service publishes only real switches.
   */
  fun onStateChanged(state: Boolean)

  companion object {
    @JvmField
    val TOPIC: Topic<ConnectionConfigurationWidgetInternalListener> =
      Topic("connection configuration widget state", ConnectionConfigurationWidgetInternalListener::class.java)
  }
}
