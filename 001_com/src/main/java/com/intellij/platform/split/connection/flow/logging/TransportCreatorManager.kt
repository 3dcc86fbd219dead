package com.intellij.platform.split.connection.flow.logging

import com.intellij.platform.split.connection.flow.ConnectionStateWaiter
import com.intellij.platform.split.connection.flow.Lifetimes
import com.intellij.platform.split.connection.property.ConnectedState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.threading.coroutines.launch
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.coroutineScope

/**
 * Races transport creators: every endpoint gets a [ConnectionCoroutine], the first transport that
 * becomes ready completes the shared future, and the others are closed.
 */
class TransportCreatorManager {
  /** Starts one creator per endpoint in [definition]; the future fails when none of them gets a ready transport. */
  fun createTransport(definition: LifetimeDefinition, group: String, attempt: Int, endpoints: List<Endpoint>): CompletableFuture<Connection> {
    val future = CompletableFuture<Connection>()
    // With no endpoints no creator would ever run to fail the future, so it fails here at once.
    if (endpoints.isEmpty()) {
      future.completeExceptionally(IOException("No endpoints to connect to in $group"))
      return future
    }
    // Counts the creators still running; the one that brings it to 0 fails the future.
    val counter = AtomicInteger(endpoints.size)
    endpoints.forEachIndexed { index, endpoint ->
      val tag = "[$group#$attempt.$index] "
      // Creators run in [definition], so ending it cancels every creator still running.
      definition.launch {
        ConnectionCoroutine(definition, endpoint, tag, attempt, this@TransportCreatorManager, future, counter, group).run()
      }
    }
    return future
  }

  /** A creator's transport before it is awaited; the race keeps no other record of it. */
  fun registerTransport(tag: String, connection: Connection) {}

  /** Waits until the transport leaves its initial state; true if it got connected. */
  suspend fun awaitTransport(tag: String, connection: Connection): Boolean {
    // Suspends until the waiter returns the state the transport moved to.
    val state = coroutineScope { ConnectionStateWaiter(Lifetimes(connection.transport)).invoke(this) }
    // Any state other than Connected counts as not connected.
    return state == ConnectedState
  }

  companion object {
    /** An attempt ended without winning: its lifetime ends, and the last one to end fails the future if nobody won. */
    fun onCreatorDone(
      counter: AtomicInteger,
      manager: TransportCreatorManager,
      future: CompletableFuture<Connection>,
      group: String,
      attempt: Int,
      tag: String,
      endpoint: Endpoint,
      definition: LifetimeDefinition,
    ) {
      // Terminates [definition] before this creator is counted as done.
      definition.terminate()
      // Completing an already completed future has no effect, so a late last creator cannot undo a
      // winner. With 3 endpoints, the third creator to finish is the one that fails the future.
      if (counter.decrementAndGet() == 0) {
        future.completeExceptionally(IOException("No transport of $group (attempt $attempt) got ready, the last tried was ${endpoint.name}"))
      }
    }
  }
}
