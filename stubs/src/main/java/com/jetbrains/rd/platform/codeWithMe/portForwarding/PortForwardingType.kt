// Stand-in for the rd platform's kinds of TCP port forwarding.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

enum class PortForwardingType {
  /** A host port forwarded to every client. */
  GLOBAL,

  /** A host port forwarded to one client. */
  PER_CLIENT_DIRECT,

  /** A port of one client forwarded to the host. */
  PER_CLIENT_REVERSED,
}
