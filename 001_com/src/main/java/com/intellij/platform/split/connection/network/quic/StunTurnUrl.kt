/*
 * Holds a STUN or TURN server address. portNotNull falls back to the protocol's default port, and
 * toString leaves out a port that is not set.
 */
package com.intellij.platform.split.connection.network.quic

/**
 * A STUN or TURN server: `stun:host[:port]`, `turn:host[:port]`, `turns:host[:port]`.
 */
data class StunTurnUrl(val protocol: Protocol, val host: String, val port: Int?) {
  enum class Protocol(val defaultPort: Int) {
    STUN(3478),
    TURN(3478),
    TURNS(5349),
  }

  val portNotNull: Int
    get() = port ?: protocol.defaultPort

  override fun toString(): String = "${protocol.name.lowercase()}:$host" + (port?.let { ":$it" } ?: "")
}
