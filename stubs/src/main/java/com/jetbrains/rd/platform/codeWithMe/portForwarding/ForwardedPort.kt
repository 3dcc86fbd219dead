// Stand-in for the rd platform's ForwardedPort: a port forwarded between the host and a client.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

interface ForwardedPort {
  /** The port the connections go to: on the host for a direct port, on the client for a reversed one. */
  val targetPortNumber: Int

  /** The port on the other side that connections come from; null until it is assigned. */
  val counterpartPortNumber: Int?

  val configuration: PortConfiguration

  val presentation: PortPresentation

  val labels: Set<String>
}
