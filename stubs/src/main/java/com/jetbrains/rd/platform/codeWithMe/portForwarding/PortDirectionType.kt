// Stand-in for the rd platform's PortDirectionType: which way a port is forwarded.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

enum class PortDirectionType {
  /** A host port made reachable on the client. */
  DIRECT,

  /** A client port made reachable on the host. */
  REVERSED,
}
