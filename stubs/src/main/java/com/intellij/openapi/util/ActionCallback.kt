// Stand-in for the IDE platform's ActionCallback: a done or rejected outcome, set once.
package com.intellij.openapi.util

class ActionCallback {
  @Volatile
  private var state: Boolean? = null

  val isDone: Boolean get() = state == true

  fun setDone(): ActionCallback = finish(true)

  fun setRejected(): ActionCallback = finish(false)

  @Synchronized
  private fun finish(done: Boolean): ActionCallback {
    if (state == null) state = done
    return this
  }

  companion object {
    @JvmField val DONE: ActionCallback = ActionCallback().setDone()
    @JvmField val REJECTED: ActionCallback = ActionCallback().setRejected()
  }
}
