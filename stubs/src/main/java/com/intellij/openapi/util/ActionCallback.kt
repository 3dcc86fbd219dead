// Stand-in for the IDE platform's ActionCallback: a done/rejected outcome with handlers.
package com.intellij.openapi.util

class ActionCallback {
  private var state: Boolean? = null
  private val doneHandlers = ArrayList<Runnable>()
  private val rejectedHandlers = ArrayList<Runnable>()

  val isDone: Boolean @Synchronized get() = state == true
  val isRejected: Boolean @Synchronized get() = state == false

  fun setDone(): ActionCallback = finish(true)

  fun setRejected(): ActionCallback = finish(false)

  fun doWhenDone(runnable: Runnable): ActionCallback = handle(true, runnable)

  fun doWhenRejected(runnable: Runnable): ActionCallback = handle(false, runnable)

  private fun finish(done: Boolean): ActionCallback {
    val handlers = synchronized(this) {
      if (state != null) return this
      state = done
      if (done) doneHandlers.toList() else rejectedHandlers.toList()
    }
    handlers.forEach { it.run() }
    return this
  }

  private fun handle(done: Boolean, runnable: Runnable): ActionCallback {
    synchronized(this) {
      if (state == null) {
        (if (done) doneHandlers else rejectedHandlers).add(runnable)
        return this
      }
      if (state != done) return this
    }
    runnable.run()
    return this
  }

  companion object {
    @JvmField val DONE: ActionCallback = ActionCallback().setDone()
    @JvmField val REJECTED: ActionCallback = ActionCallback().setRejected()
  }
}
