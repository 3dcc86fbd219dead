// Stand-in for the rd platform's ServerSocketPortState: whether the listening side of a forwarded port got its port.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

sealed class ServerSocketPortState {
  object NotAssigned : ServerSocketPortState()

  class Assigned(val port: Int) : ServerSocketPortState()

  class FailedToAssign(val reason: String?) : ServerSocketPortState()
}
