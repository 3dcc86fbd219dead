// Stand-in for the IDE platform's Cancellation. The stand-in IDE cancels no running code on its own, so a
// non-cancelable section needs no bookkeeping.
package com.intellij.openapi.progress

object Cancellation {
  /** Enters a non-cancelable section until the returned token is closed. */
  @JvmStatic
  fun withNonCancelableSection(): AutoCloseable = AutoCloseable {}
}
