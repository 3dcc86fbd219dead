// Stand-in for the IDE platform's Cancellation: sections of code that cancellation must not interrupt.
package com.intellij.openapi.progress

object Cancellation {
  private val nonCancelableDepth = ThreadLocal.withInitial { 0 }

  /** Whether this thread is in a non-cancelable section. */
  @JvmStatic
  fun isInNonCancelableSection(): Boolean = nonCancelableDepth.get() > 0

  /** Enters a non-cancelable section until the returned token is closed. */
  @JvmStatic
  fun withNonCancelableSection(): AutoCloseable {
    nonCancelableDepth.set(nonCancelableDepth.get() + 1)
    return AutoCloseable { nonCancelableDepth.set(nonCancelableDepth.get() - 1) }
  }
}
