package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.util.application

/**
 * Whether the connection-tuning tab is on, and its stored settings. The tab is offered in internal mode only.
 */
class ConnectionConfigurationWidgetService {
  val state: ConnectionConfigurationWidgetState = ConnectionConfigurationWidgetState()

  @Volatile
  private var enabled = false

  var isEnabled: Boolean
    get() = enabled
    set(value) {
      // Setting the same value again publishes nothing, so listeners hear only real switches.
      if (enabled == value) return
      enabled = value
      // Published synchronously, so listeners run on the calling thread before the setter returns.
      application.messageBus.syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC).onStateChanged(value)
    }

  fun isAvailable(): Boolean = application.isInternal
}
