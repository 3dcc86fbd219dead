package com.intellij.platform.split.connection.state.manager

import com.intellij.platform.split.connection.state.manager.ConnectionStateManager.Companion.checkTransition
import com.intellij.platform.split.connection.state.manager.ConnectionStateManager.Companion.events

/**
 * Takes the states emitted through [ConnectionStateManager.emitState] one by one and hands each
 * allowed transition from the current state to [ConnectionStateManager.changeState].
 */
internal class EventCollector(private val manager: ConnectionStateManager) {
  /**
   * Returns only when the events flow ends; cancel the calling coroutine to stop it.
   */
  suspend fun run() {
    // States are handled one at a time, in emission order; each is checked against the state the
    // manager has at that moment.
    manager.events.collect { newState ->
      val currentState = manager.awaitFirstState()
      // A rejected transition is dropped without a change or a log line here.
      if (checkTransition(manager, currentState, newState)) {
        manager.changeState(newState)
      }
    }
  }
}
