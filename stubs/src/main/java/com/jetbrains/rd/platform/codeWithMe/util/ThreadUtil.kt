// Stand-in for the rd platform's com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil.
package com.jetbrains.rd.platform.codeWithMe.util

object ThreadUtil {
  /** Interrupts [thread] and waits a little for it to end. */
  @JvmStatic
  fun gracefullyJoinThread(thread: Thread) {
    if (thread === Thread.currentThread()) return
    thread.interrupt()
    thread.join(500)
  }
}
