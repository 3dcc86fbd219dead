package com.jetbrains.rdserver.portForwarding.internal.configuration

/**
 * What a client asked for when a port is forwarded for it: the port it would like the other side to listen on.
 */
internal class PerClientPortAttributes(val preferredPortNumber: Int)
