// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IScheduler.
package com.jetbrains.rd.util.reactive

/** Runs queued actions on its own thread(s). */
interface IScheduler {
  fun queue(action: () -> Unit)

  /** Whether the current thread is this scheduler's thread. */
  val isActive: Boolean

  val outOfOrderExecution: Boolean get() = false

  fun assertThread(debugInfo: Any? = null) {
    check(isActive) { "Wrong thread for scheduler $this" + (debugInfo?.let { ": $it" } ?: "") }
  }

  fun invokeOrQueue(action: () -> Unit) {
    if (isActive) action() else queue(action)
  }

  fun flush() {}
}
