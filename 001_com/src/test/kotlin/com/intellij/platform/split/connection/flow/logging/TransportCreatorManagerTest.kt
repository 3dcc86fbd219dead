/*
 * Tests a race among endpoints that connect to a loopback server socket. Each LoopbackEndpoint
 * opens a real socket channel to the test's server and, after its own delay, moves its transport's
 * connected property to a chosen state, while UnreachableEndpoint throws at once. createTransport
 * gets the shared `race` lifetime, a tag, an attempt number and the endpoint list. The first test
 * expects the fastest connected transport to win and the slower one to be closed. The second
 * expects the returned future to fail when the only reachable transport ends up disconnected.
 */
package com.intellij.platform.split.connection.flow.logging

import com.intellij.platform.split.connection.property.ConnectedState
import com.intellij.platform.split.connection.property.ConnectionGuard
import com.intellij.platform.split.connection.property.ConnectionStates
import com.intellij.platform.split.connection.property.DisconnectedState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.ByteChannel
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.util.concurrent.ExecutionException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class TransportCreatorManagerTest {
  /**
   * Port 0 lets the system pick a free loopback port, and endpoints connect to
   * server.localAddress, so they reach this socket whatever port it got.
   */
  private val server = ServerSocketChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
  /**
   * Given to createTransport in both tests and terminated after each one, so anything bound to it
   * ends with the test.
   */
  private val race = LifetimeDefinition()

  @AfterEach
  fun tearDown() {
    // The lifetime ends before the server closes, so the endpoints' termination handlers run while
    // the server is still bound.
    race.terminate()
    server.close()
  }

  internal class LoopbackTransport(override val name: String, override val byteChannel: ByteChannel) :
    com.intellij.platform.split.connection.flow.Connection {
    /**
     * Starts in Initial, so the race cannot treat the transport as ready until the launched
     * coroutine in connect sets the endpoint's state.
     */
    override val connected = Property<ConnectionGuard>(ConnectionStates.Initial)
  }

  // Connects to the loopback server; the transport reaches [state] after [after].
  private inner class LoopbackEndpoint(override val name: String, private val after: Duration, private val state: ConnectionGuard) : Endpoint {
    /**
     * Set only inside connect, so the tests read it after createTransport has run; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var channel: SocketChannel

    override suspend fun connect(lifetime: LifetimeDefinition): Connection {
      channel = SocketChannel.open(server.localAddress)
      // Closing is tied to the lifetime connect received, which is what the tests observe through
      // channel.isOpen for losing or dropped transports.
      lifetime.onTermination { channel.close() }
      val transport = LoopbackTransport(name, channel)
      // Launched in the lifetime's scope, so the delayed state change is cancelled if that
      // lifetime ends before the delay runs out.
      lifetime.coroutineScope.launch {
        delay(after)
        transport.connected.set(state)
      }
      return Connection(transport)
    }
  }

  private object UnreachableEndpoint : Endpoint {
    override val name: String = "unreachable"

    /**
     * Fails on every call, so the race must go on when one endpoint throws.
     */
    override suspend fun connect(lifetime: LifetimeDefinition): Connection = throw IOException("unreachable")
  }

  @Test
  fun `the first ready transport wins and the others are closed`() = runBlocking {
    val fast = LoopbackEndpoint("fast", 10.milliseconds, ConnectedState)
    val slow = LoopbackEndpoint("slow", 300.milliseconds, ConnectedState)

    val winner = withTimeout(5000) {
      // slow comes first in the list, so picking by list order would choose it; the 10 ms versus
      // 300 ms delays make fast the first one ready.
      TransportCreatorManager().createTransport(race, "test", 3, listOf(slow, UnreachableEndpoint, fast)).await()
    }

    assertEquals("fast", winner.name)
    // The attempt number passed in, 3, is expected to come back on the winning transport.
    assertEquals(3, winner.attempt)
    withTimeout(5000) {
      // The loser may be closed after the winner is reported, so this polls every 10 ms for up to
      // 5 s.
      while (slow.channel.isOpen) delay(10)
    }
    assertTrue(fast.channel.isOpen)
  }

  @Test
  fun `the race fails when no transport gets ready`() = runBlocking {
    val dropped = LoopbackEndpoint("dropped", 10.milliseconds, DisconnectedState)
    // dropped turns Disconnected after 10 ms and the other endpoint throws, so no transport ever
    // becomes ready.
    val future = TransportCreatorManager().createTransport(race, "test", 1, listOf(dropped, UnreachableEndpoint))

    assertThrows(ExecutionException::class.java) { future.get() }
    // By the time get throws, the failed race is expected to have closed the dropped transport's
    // socket.
    assertFalse(dropped.channel.isOpen)
  }
}
