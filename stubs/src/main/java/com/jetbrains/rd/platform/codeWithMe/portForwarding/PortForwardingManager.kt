// Stand-in for the rd platform's PortForwardingManager: the ports forwarded between the host and clients.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface PortForwardingManager {
  val isPortForwardingEnabled: Boolean

  fun getPorts(): List<ForwardedPort>

  fun getPorts(hostPortNumber: Int): List<ForwardedPort>

  fun getPorts(label: String): List<ForwardedPort>

  fun removePort(port: ForwardedPort): Boolean
}
