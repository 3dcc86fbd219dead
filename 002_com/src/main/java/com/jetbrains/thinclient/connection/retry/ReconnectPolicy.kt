/*
 * Holds the reconnect settings, which are only a retry delay here. A process-wide current policy
 * starts with a five-second delay.
 */
package com.jetbrains.thinclient.connection.retry

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** How the frontend reconnects after a drop. */
class ReconnectPolicy(private val settings: Settings) {
  class Settings(private val retryDelay: Duration) {
    fun retryDelay(): Duration = retryDelay
  }

  fun settings(): Settings = settings

  companion object {
    /**
     * Volatile, so a policy swapped in on one thread is seen by readers on other threads.
     */
    @Volatile
    var current: ReconnectPolicy = ReconnectPolicy(Settings(5.seconds))
  }
}
