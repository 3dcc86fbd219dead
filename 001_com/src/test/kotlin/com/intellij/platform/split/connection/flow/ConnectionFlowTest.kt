/*
 * Tests two waits of the connection flow: ConnectionStateWaiter, fed by a LoopbackTransport whose
 * connected property a separate coroutine sets, and ReconnectDelay, timed against the configured
 * reconnect delay.
 */
package com.intellij.platform.split.connection.flow

import com.intellij.platform.split.connection.config.timeouts.TransportTimeouts
import com.intellij.platform.split.connection.flow.logging.TransportCreatorManagerTest.LoopbackTransport
import com.intellij.platform.split.connection.property.Computed
import com.intellij.platform.split.connection.property.DisconnectedState
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import kotlin.time.measureTime
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConnectionFlowTest {
  @Test
  fun `the state waiter returns the first state after the initial one`() = runBlocking {
    // Port 0 lets the system pick a free loopback port, so the client socket below has a listener
    // to connect to.
    val server = ServerSocketChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
    val failure = Computed(IOException("refused"))
    val transport = LoopbackTransport("waited", SocketChannel.open(server.localAddress))
    val state = coroutineScope {
      // The 20 ms delay lets the waiter start first; a failure state and then a disconnected state
      // follow, and the waiter must return the failure.
      launch {
        delay(20)
        transport.connected.set(failure)
        transport.connected.set(DisconnectedState)
      }
      // coroutineScope also waits for the launched child, so the result is taken only after both
      // states are set.
      ConnectionStateWaiter(Lifetimes(transport)).invoke(this)
    }
    transport.close()
    server.close()
    assertEquals(failure, state)
  }

  @Test
  fun `reconnecting waits for the configured delay`() = runBlocking {
    // measureTime covers the whole run, so the check holds as long as the run lasts at least the
    // configured delay.
    val waited = measureTime { ReconnectDelay.run() }
    assertTrue(waited >= TransportTimeouts.current().reconnectDelay(), "waited $waited")
  }
}
