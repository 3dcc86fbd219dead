package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.util.reactive.AddRemove

/**
 * Ports forwarded for one remote client session. Tells [PerClientPortListener]s about each port added and removed.
 */
internal class PerClientPortForwardingManagerImpl(private val session: ClientAppSession) :
  PortForwardingManagerImpl(), PerClientPortForwardingManager {
  init {
    portForwardingEnabled.set(session.isRemote)
    forwardedPorts.adviseAddRemove(serviceLifetime) { kind, _, port ->
      val publisher = application.messageBus.syncPublisher(PerClientPortListener.TOPIC)
      when (kind) {
        AddRemove.Add -> publisher.portAdded(session, port)
        AddRemove.Remove -> publisher.portRemoved(session, port)
      }
    }
  }
}
