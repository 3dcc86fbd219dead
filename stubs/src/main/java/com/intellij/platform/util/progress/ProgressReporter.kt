// Stand-in for the IDE platform's ProgressReporter: counts the steps of a task as they are done.
package com.intellij.platform.util.progress

import java.util.concurrent.atomic.AtomicInteger

class ProgressReporter(val size: Int) {
  private val done = AtomicInteger()

  val doneItems: Int get() = done.get()

  @Suppress("UNUSED_PARAMETER")
  suspend fun <T> itemStep(text: String? = null, action: suspend () -> T): T {
    try {
      return action()
    }
    finally {
      done.incrementAndGet()
    }
  }
}
