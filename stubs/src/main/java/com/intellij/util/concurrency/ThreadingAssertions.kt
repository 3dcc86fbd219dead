// Stand-in for the IDE platform's ThreadingAssertions: checks of the thread the code runs on.
package com.intellij.util.concurrency

import java.awt.EventQueue

object ThreadingAssertions {
  @JvmStatic
  fun assertEventDispatchThread() {
    check(EventQueue.isDispatchThread()) { "Access is allowed from the event dispatch thread only; current thread: ${Thread.currentThread()}" }
  }
}
