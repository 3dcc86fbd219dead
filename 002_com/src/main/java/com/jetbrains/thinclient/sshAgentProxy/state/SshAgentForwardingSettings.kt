/*
 * Holds application-wide SSH agent forwarding state in a service and announces changes to the
 * switch on the message bus.
 */
package com.jetbrains.thinclient.sshAgentProxy.state

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.util.application
import com.jetbrains.thinclient.sshAgentProxy.ConnectionParams
import com.jetbrains.thinclient.sshAgentProxy.SshAgentForwardingSettingsListener

/** SSH agent forwarding settings: the switch, the last dialog answers and the parameters allowed for this session. */
@Service
class SshAgentForwardingSettings {
  @Volatile
  var forwardingEnabled: Boolean = false
    set(value) {
      // Setting the same value again publishes nothing, so listeners hear only real changes.
      if (field == value) return
      field = value
      // syncPublisher calls listeners on the setter's thread before the setter returns. The field
      // is already updated by then, so listeners read the new value.
      val publisher = application.messageBus.syncPublisher(SshAgentForwardingSettingsListener.TOPIC)
      if (value) publisher.onForwardingEnabled() else publisher.onForwardingDisabled()
    }

  @Volatile
  var lastDialogAuthState: AuthDialogState? = null

  @Volatile
  var currentSessionParams: ConnectionParams? = null

  companion object {
    @JvmStatic
    fun getInstance(): SshAgentForwardingSettings = service()
  }
}
