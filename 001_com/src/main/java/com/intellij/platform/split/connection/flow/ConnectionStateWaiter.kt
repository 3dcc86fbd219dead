package com.intellij.platform.split.connection.flow

import com.intellij.platform.split.connection.property.ConnectionGuard
import com.intellij.platform.split.connection.property.ConnectionStates
import com.jetbrains.rd.util.threading.coroutines.nextValue
import kotlinx.coroutines.CoroutineScope

// Suspends until the connection leaves its initial state and returns the state it moved to.
internal class ConnectionStateWaiter(private val lifetimes: Lifetimes) : suspend (CoroutineScope) -> ConnectionGuard {
  override suspend fun invoke(scope: CoroutineScope): ConnectionGuard {
    return lifetimes.connectionOf.connected.nextValue(::isNotInitialState)
  }

  companion object {
    private fun isNotInitialState(state: ConnectionGuard): Boolean {
      return state != ConnectionStates.Initial
    }
  }
}
