package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import org.ice4j.TransportAddress
import org.ice4j.message.Message

/**
 * The client side of a TURN allocation (RFC 5766): the relayed address the server gave us, how long
 * the allocation lasts, the channels bound to peers and the peers we hold permissions for.
 * The response handlers of this package update it.
 */
class TurnClient {
  @Volatile
  var relayedAddress: TransportAddress? = null
    private set

  @Volatile
  var mappedAddress: TransportAddress? = null
    private set

  /** When the allocation expires unless refreshed (epoch millis); 0 while there is none. */
  @Volatile
  var allocationExpiresAt: Long = 0
    private set

  private val channels = ConcurrentHashMap<Char, ChannelInfo>()

  // Peer address -> when the permission expires (epoch millis)
  private val permissions = ConcurrentHashMap<TransportAddress, Long>()

  /**
   * A missing attribute throws TurnError, and fields already set before it stay set.
   */
  fun activateAllocationFromSuccessResponse(response: Message) {
    relayedAddress = TurnAttributeCollector.getRelayedAddress(response)
    mappedAddress = TurnAttributeCollector.getMappedAddress(response)
    updateAllocationLifetime(TurnAttributeCollector.getLifetime(response))
  }

  /** A lifetime of 0 seconds ends the allocation. */
  fun updateAllocationLifetime(lifetimeSeconds: Int) {
    // For example, 600 s gives now + 600,000 ms. Zero or a negative value clears the expiry to 0.
    allocationExpiresAt = if (lifetimeSeconds > 0) System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(lifetimeSeconds.toLong()) else 0
  }

  fun getOrPutChannelInfo(channelNumber: Char, peerAddress: TransportAddress): ChannelInfo =
    channels.computeIfAbsent(channelNumber) { ChannelInfo(channelNumber, peerAddress) }

  fun updatePeerPermissions(peerAddress: TransportAddress) {
    // Each call moves the expiry to five minutes from now.
    permissions[peerAddress] = System.currentTimeMillis() + PERMISSION_LIFETIME_MILLIS
  }

  fun hasPermission(peerAddress: TransportAddress): Boolean =
    (permissions[peerAddress] ?: 0) > System.currentTimeMillis()

  companion object {
    private val PERMISSION_LIFETIME_MILLIS = TimeUnit.MINUTES.toMillis(5)
  }
}
