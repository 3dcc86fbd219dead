package com.jetbrains.rdserver.ports

/** The port the host listens on for direct connections. */
interface HostPort {
  /** The port number; 0 lets the system choose a free port. */
  val port: Int
}

data class FixedHostPort(override val port: Int) : HostPort

object HostPorts {
  /** Any free port, chosen when the host starts listening. */
  @JvmField
  val DEFAULT: HostPort = object : HostPort {
    // Binding to 0 lets the system pick a free port; the port actually bound is read back from the
    // socket.
    override val port: Int = 0

    override fun toString(): String = "HostPorts.DEFAULT"
  }
}
