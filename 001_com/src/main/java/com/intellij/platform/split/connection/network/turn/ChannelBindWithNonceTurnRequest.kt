/*
 * Completes a nonce-bearing channel-bind exchange by updating the client's record for this channel
 * number and peer, then handing back the response.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.data.ChannelState
import org.ice4j.TransportAddress
import org.ice4j.message.Message

// Marks the bound channel as active and refreshes its lifetime.
suspend fun Message.channelBindWithNonceTurnRequest(turnClient: TurnClient,
                                                    channelNumber: Char,
                                                    peerAddress: TransportAddress): Message {
    val channelInfo = turnClient.getOrPutChannelInfo(channelNumber, peerAddress)
    channelInfo.state.set(ChannelState.ACTIVE)
    channelInfo.updateChannelLifetimeFromNow()
    // Returns the receiver unchanged so callers keep working with the response.
    return this
}
