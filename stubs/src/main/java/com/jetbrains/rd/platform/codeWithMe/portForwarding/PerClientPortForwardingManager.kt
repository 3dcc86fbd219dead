// Stand-in for the rd platform's PerClientPortForwardingManager: the ports forwarded for one client session.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession

interface PerClientPortForwardingManager : PortForwardingManager {
  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): PerClientPortForwardingManager =
      session.getService(PerClientPortForwardingManager::class.java)
  }
}
