package com.intellij.platform.split.connection.network.turn.data

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.ice4j.TransportAddress

/**
 * A TURN channel bound (or being bound) to a peer; a binding lasts ten minutes unless refreshed.
 */
class ChannelInfo(val channelNumber: Char, val peerAddress: TransportAddress) {
  /**
   * Atomic, so the move from BINDING to ACTIVE can be done with compare-and-set.
   */
  val state = AtomicReference(ChannelState.BINDING)

  @Volatile
  var expiresAt: Long = 0
    private set

  fun updateChannelLifetimeFromNow() {
    // Each call sets the expiry to ten minutes from now; it stays 0 until the first call.
    expiresAt = System.currentTimeMillis() + CHANNEL_LIFETIME_MILLIS
  }

  private companion object {
    private val CHANNEL_LIFETIME_MILLIS = TimeUnit.MINUTES.toMillis(10)
  }
}
