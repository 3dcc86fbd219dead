package com.intellij.platform.split.connection.wire.flow.logging

import kotlin.time.Duration

/**
 * One side of a connection: what it sends is held back by [delay] (an artificial one-side delay).
 */
class DelayedSide {
  /**
   * Volatile, so a delay set on one thread is seen by the sending thread on its next read; zero
   * means no delay.
   */
  @Volatile
  private var currentDelay: Duration = Duration.ZERO

  val delay: Duration
    get() = currentDelay

  fun setDelay(delay: Duration) {
    currentDelay = delay
  }
}
