// Stand-in for the rd platform's PortAlreadyForwardedException: the port that is forwarded already.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

class PortAlreadyForwardedException(message: String, val forwardedPort: ForwardedPort) : IllegalStateException(message)
