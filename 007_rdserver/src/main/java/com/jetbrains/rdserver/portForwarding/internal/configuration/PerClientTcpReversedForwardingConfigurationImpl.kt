package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingType

/** A port of one client forwarded to the host. */
internal class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PerClientPortAttributes) :
  PortConfiguration.TcpForwarding(PortForwardingType.PER_CLIENT_REVERSED)
