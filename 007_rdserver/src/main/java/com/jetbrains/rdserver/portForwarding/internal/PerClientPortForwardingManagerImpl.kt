/*
 * Narrows the shared port-forwarding manager to one client session. Forwarding is on only for
 * remote sessions. Every add or remove in the forwarded-port set is published on the application
 * message bus together with the session. Port creation runs on the EDT and chooses the reversed or
 * direct path from the configuration. The subscription lasts as long as the service lifetime.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.util.reactive.AddRemove
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Ports forwarded for one remote client session. Tells [PerClientPortListener]s about each port added and removed.
 */
internal class PerClientPortForwardingManagerImpl(private val session: ClientAppSession) :
  PortForwardingManagerImpl(), PerClientPortForwardingManager {
  init {
    // A local session gets forwarding switched off here.
    portForwardingEnabled.set(session.isRemote)
    forwardedPorts.adviseAddRemove(serviceLifetime) { kind, _, port ->
      val publisher = application.messageBus.syncPublisher(PerClientPortListener.TOPIC)
      when (kind) {
        AddRemove.Add -> publisher.portAdded(session, port)
        AddRemove.Remove -> publisher.portRemoved(session, port)
      }
    }
  }

  /** A reversed port is forwarded once the client's users confirm it; the others at once. */
  override suspend fun tryCreatePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String>,
  ): PortForwardingResult = withContext(Dispatchers.EDT) {
    // Only the configuration decides the path; the number, presentation and labels pass unchanged
    // to either one.
    if (isPerClientReversedForwardedPort(configuration)) createReversePort(portNumber, configuration, presentation, labels)
    else createDirectPort(portNumber, configuration, presentation, labels)
  }
}
