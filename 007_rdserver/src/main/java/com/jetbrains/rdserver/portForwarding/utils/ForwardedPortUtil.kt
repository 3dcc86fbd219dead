package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration

/**
 * A TCP port with no labels, or a labelled port of another configuration type, counts as a user
 * port.
 */
object ForwardedPortUtil {
  /**
   * A TCP port forwarded by the IDE or a plugin for its own use, rather than by the user: such ports carry
   * the labels of their owners, while the ports users forward have none.
   */
  fun isNonUserTcpPort(port: ForwardedPort): Boolean =
    port.configuration is PortConfiguration.TcpForwarding && port.labels.isNotEmpty()
}
