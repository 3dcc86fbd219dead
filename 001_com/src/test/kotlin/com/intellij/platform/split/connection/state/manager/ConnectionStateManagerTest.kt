/*
 * Drives a minimal ConnectionStateManager subclass whose changeState only emits to stateFlow, so
 * the transition rules applied by emitState are all that is tested. The first test collects the
 * public flow and expects the initial NotConnected, then each accepted state, with the repeated
 * Connected refused. The second expects a move back to NotConnected to reach the scope's exception
 * handler as IllegalStateException, while the state stays Connecting.
 */
package com.intellij.platform.split.connection.state.manager

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConnectionStateManagerTest {
  private class Manager(scope: CoroutineScope) : ConnectionStateManager(scope) {
    override val logTag: String = "[test]"

    override suspend fun shutdown(exitCode: Int, message: String?) {}

    override suspend fun changeState(newState: ConnectionStateKind) {
      stateFlow.emit(newState)
    }
  }

  @Test
  fun `allowed transitions are replayed and a repeated state is refused`() = runBlocking {
    // Unconfined runs emitState's work at once on the caller's thread, and SupervisorJob keeps one
    // failed child from cancelling the scope.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    val manager = Manager(scope)
    // UNDISPATCHED starts collecting before the first emitState, so no state is missed; take(4)
    // stops after the initial state plus three accepted ones.
    val seen = async(start = CoroutineStart.UNDISPATCHED) { manager.stateFlowPublic.take(4).toList() }

    manager.emitState(ConnectionStateKind.Connecting)
    manager.emitState(ConnectionStateKind.Connected)
    manager.emitState(ConnectionStateKind.Connected)
    manager.emitState(ConnectionStateKind.Closed)

    assertEquals(listOf(ConnectionStateKind.NotConnected, ConnectionStateKind.Connecting, ConnectionStateKind.Connected,
                        ConnectionStateKind.Closed), withTimeout(5000) { seen.await() })
    assertEquals(ConnectionStateKind.Closed, manager.awaitFirstState())
    // Cancelling the scope stops any coroutine the manager started, so none outlives the test.
    scope.cancel()
  }

  @Test
  fun `going back to not connected fails the transition`() = runBlocking {
    val failure = CompletableDeferred<Throwable>()
    // The exception handler receives the failure thrown inside the manager's scope and passes it
    // to the test through the deferred.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined + CoroutineExceptionHandler { _, e -> failure.complete(e) })
    val manager = Manager(scope)

    manager.emitState(ConnectionStateKind.Connecting)
    manager.emitState(ConnectionStateKind.NotConnected)

    assertTrue(withTimeout(5000) { failure.await() } is IllegalStateException)
    // The refused transition leaves the last accepted state in place.
    assertEquals(ConnectionStateKind.Connecting, manager.awaitFirstState())
    scope.cancel()
  }
}
