package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingType

/** A host port forwarded to one client. */
internal class PerClientTcpForwardingConfigurationImpl(val attributes: PerClientPortAttributes) :
  PortConfiguration.TcpForwarding(PortForwardingType.PER_CLIENT_DIRECT)
