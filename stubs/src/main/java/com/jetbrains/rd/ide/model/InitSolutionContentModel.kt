// Stand-in for the rd IDE model's InitSolutionContentModel: the messages held back until a project's content is sent.
package com.jetbrains.rd.ide.model

import java.util.concurrent.ConcurrentLinkedQueue

class InitSolutionContentModel {
  private val queue = ConcurrentLinkedQueue<() -> Unit>()

  /** Holds [message] back until the queue is flushed. */
  fun queueMessage(message: () -> Unit) {
    queue.add(message)
  }

  /** Sends every message held back so far, in order. */
  fun flushMessageQueue() {
    while (true) {
      val message = queue.poll() ?: return
      message()
    }
  }
}
