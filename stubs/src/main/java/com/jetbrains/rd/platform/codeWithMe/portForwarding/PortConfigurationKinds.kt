// Stand-in for the rd platform's checks of the kind of a port configuration.
@file:JvmName("PortConfigurationKindsKt")
package com.jetbrains.rd.platform.codeWithMe.portForwarding

/**
 * Each check tests the configuration's class, and for TCP forwarding also its type.
 */
fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration.type == PortForwardingType.GLOBAL

fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration.type == PortForwardingType.PER_CLIENT_DIRECT

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.TcpForwarding && configuration.type == PortForwardingType.PER_CLIENT_REVERSED

fun isExposedPort(configuration: PortConfiguration): Boolean = configuration is PortConfiguration.UrlExposure
