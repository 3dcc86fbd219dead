// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IScheduler.
package com.jetbrains.rd.util.reactive

/** Runs queued actions on its own thread(s). */
interface IScheduler {
  fun queue(action: () -> Unit)

  /** Whether the current thread is this scheduler's thread. */
  val isActive: Boolean
}
