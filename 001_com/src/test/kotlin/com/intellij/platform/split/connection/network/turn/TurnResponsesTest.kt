/*
 * Feeds TURN responses built with ice4j's MessageFactory into the handlers for allocate,
 * channel-bind, create-permission and refresh responses, and checks the state they leave on a
 * TurnClient. One client goes through all four steps in order, so each step starts from what the
 * earlier ones stored. A second test expects a response that lacks the attribute a handler reads
 * to raise TurnError.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.data.ChannelState
import com.intellij.platform.split.connection.network.turn.message.request.CreatePermissionRequest
import kotlinx.coroutines.runBlocking
import org.ice4j.Transport
import org.ice4j.TransportAddress
import org.ice4j.message.MessageFactory
import org.ice4j.stack.TransactionID
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TurnResponsesTest {
  /**
   * The three addresses use distinct ports, so each assertion can tell which one a handler stored.
   */
  private val mapped = TransportAddress("127.0.0.1", 40001, Transport.UDP)
  private val relayed = TransportAddress("127.0.0.1", 40002, Transport.UDP)
  private val peer = TransportAddress("127.0.0.1", 40003, Transport.UDP)

  @Test
  fun `responses activate the allocation, bind channels, grant permissions and refresh the lifetime`() = runBlocking {
    val client = TurnClient()
    val request = MessageFactory.createAllocateRequest()
    // The request gets a fresh transaction id, and the next lines copy it onto the response so the
    // two match.
    request.transactionID = TransactionID.createNewTransactionID().bytes
    val allocation = MessageFactory.createAllocationResponse(request, mapped, relayed, 600)
    allocation.transactionID = request.transactionID

    allocation.allocateTurnRequest(client)
    assertEquals(relayed, client.relayedAddress)
    assertEquals(mapped, client.mappedAddress)
    // A lifetime of 600 s should put the expiry about 600,000 ms ahead; checking for more than
    // 590,000 ms leaves 10 s for the test itself to run.
    assertTrue(client.allocationExpiresAt > System.currentTimeMillis() + 590_000)

    MessageFactory.createChannelBindResponse().channelBindTurnRequest(client, 0x4000.toChar(), peer)
    // Asking again with the same channel number and peer is expected to return the entry the bind
    // handler marked ACTIVE.
    val channel = client.getOrPutChannelInfo(0x4000.toChar(), peer)
    assertEquals(ChannelState.ACTIVE, channel.state.get())
    assertTrue(channel.expiresAt > System.currentTimeMillis())

    assertFalse(client.hasPermission(peer))
    handleCreatePermissionResponse(client, CreatePermissionRequest(peer), MessageFactory.createCreatePermissionResponse())
    assertTrue(client.hasPermission(peer))

    TurnClientRefreshAllocationRequest(client).invoke(MessageFactory.createRefreshResponse(0))
    // A refresh response with lifetime 0 is expected to set the expiry to 0 rather than to now
    // plus zero.
    assertEquals(0, client.allocationExpiresAt)
  }

  @Test
  fun `a response without the expected attribute is an error`() {
    assertThrows(TurnError::class.java) {
      runBlocking { TurnClientRefreshWithNonceRequest(TurnClient()).invoke(MessageFactory.createChannelBindResponse()) }
    }
  }
}
