/*
 * Holds the transport timeouts as one immutable snapshot, published through a volatile companion
 * field. Readers call current() and keep the object they get, so they see one consistent set of
 * values. Each setter builds a changed copy and swaps it in. Only the idle timeout, the pings
 * interval and the termination delay can change; the connect timeout and the reconnect delay keep
 * their defaults.
 */
package com.intellij.platform.split.connection.config.timeouts

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Timeouts of the split-mode transports. [current] holds the values in force; the connection-tuning
 * tab changes the idle timeout, the pings interval and the transport-lifetime termination delay.
 */
class TransportTimeouts private constructor(
  val connectTimeout: Duration,
  private val reconnectDelay: Duration,
  val connectionIdleTimeout: Duration,
  val pingsInterval: Duration,
  val transportLifetimeTerminationDelay: Duration,
) {
  fun reconnectDelay(): Duration = reconnectDelay

  /**
   * Copies only the three tunable values; the connect timeout and the reconnect delay carry over
   * unchanged.
   */
  private fun copy(
    connectionIdleTimeout: Duration = this.connectionIdleTimeout,
    pingsInterval: Duration = this.pingsInterval,
    transportLifetimeTerminationDelay: Duration = this.transportLifetimeTerminationDelay,
  ) = TransportTimeouts(connectTimeout, reconnectDelay, connectionIdleTimeout, pingsInterval, transportLifetimeTerminationDelay)

  companion object {
    val CONNECT_TIMEOUT: Duration = 30.seconds
    val RECONNECT_DELAY: Duration = 500.milliseconds
    val CONNECTION_IDLE_TIMEOUT: Duration = 60.seconds
    val PINGS_INTERVAL: Duration = 5.seconds
    val TRANSPORT_LIFETIME_TERMINATION_DELAY: Duration = 10.seconds

    // Volatile, so readers on other threads see a snapshot as soon as a setter swaps it in.
    @Volatile
    private var current = TransportTimeouts(CONNECT_TIMEOUT, RECONNECT_DELAY, CONNECTION_IDLE_TIMEOUT, PINGS_INTERVAL,
                                            TRANSPORT_LIFETIME_TERMINATION_DELAY)

    fun current(): TransportTimeouts = current

    fun setConnectionIdleTimeout(timeout: Duration) {
      current = current.copy(connectionIdleTimeout = timeout)
    }

    fun setPingsInterval(interval: Duration) {
      current = current.copy(pingsInterval = interval)
    }

    fun setTransportLifetimeTerminationDelay(delay: Duration) {
      current = current.copy(transportLifetimeTerminationDelay = delay)
    }
  }
}
