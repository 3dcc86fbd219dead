package com.intellij.platform.split.connection.state.manager

import com.intellij.platform.split.connection.state.manager.ConnectionStateManager.Companion.logger

/**
 * Follows the states a [ConnectionStateManager] has taken and logs each of them.
 */
internal class StateCollector(private val manager: ConnectionStateManager) {
  /**
   * Returns only when the state flow ends; cancel the calling coroutine to stop it.
   */
  suspend fun run() {
    // Collection goes on even with debug logging off; only the message is skipped.
    manager.stateFlowPublic.collect { state ->
      if (logger.isDebugEnabled) {
        logger.debug("${manager.logTag} $state")
      }
    }
  }
}
