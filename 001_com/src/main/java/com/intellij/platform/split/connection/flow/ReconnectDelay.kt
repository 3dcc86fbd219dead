/*
 * Suspends the calling coroutine for the reconnect delay read from the current transport timeouts
 * on each call.
 */
package com.intellij.platform.split.connection.flow

import com.intellij.platform.split.connection.config.timeouts.TransportTimeouts
import kotlinx.coroutines.delay

internal object ReconnectDelay {
  suspend fun run() {
    // Any non-null skip token returns immediately with no wait.
    if (Lifetimes.skipToken() != null) {
      return
    }
    val reconnectDelay = TransportTimeouts.current().reconnectDelay()
    delay(reconnectDelay)
  }
}
