// Stand-in for the rd platform's com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind:
// the stages of a remote-development connection.
package com.jetbrains.rd.platform.codeWithMe.comms.state

/**
 * Seven singleton stages whose toString gives the object's own name; Initial points at
 * NotConnected.
 */
sealed class ConnectionStateKind {
  object NotConnected : ConnectionStateKind() {
    override fun toString(): String = "NotConnected"
  }

  object Connecting : ConnectionStateKind() {
    override fun toString(): String = "Connecting"
  }

  object Connected : ConnectionStateKind() {
    override fun toString(): String = "Connected"
  }

  object Faulted : ConnectionStateKind() {
    override fun toString(): String = "Faulted"
  }

  object Closed : ConnectionStateKind() {
    override fun toString(): String = "Closed"
  }

  object Declined : ConnectionStateKind() {
    override fun toString(): String = "Declined"
  }

  object Terminated : ConnectionStateKind() {
    override fun toString(): String = "Terminated"
  }

  companion object {
    /** The stage before any connection attempt. */
    @JvmField
    val Initial: ConnectionStateKind = NotConnected
  }
}
