// Stand-in for the rd platform's PortConfiguration: how a port is made available.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

sealed class PortConfiguration {
  /** The port is exposed under a URL. */
  class UrlExposure(val exposedUrl: String) : PortConfiguration()

  /** The port is forwarded over TCP. */
  open class TcpForwarding(val type: PortForwardingType) : PortConfiguration()
}
