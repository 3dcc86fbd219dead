// Stand-in for the rd platform's PerClientPortForwardingManager: the ports forwarded for one client session.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession

interface PerClientPortForwardingManager : PortForwardingManager {
  /** Forwards a port between the host and the client, as [configuration] says; the result tells why not if it is not. */
  suspend fun tryCreatePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): PerClientPortForwardingManager =
      session.getService(PerClientPortForwardingManager::class.java)
  }
}
