// Stand-in for the IDE platform's ActionCallback: a done/rejected signal of an action.
package com.intellij.openapi.util

open class ActionCallback {
  var isDone: Boolean = false
    private set

  fun setDone(): ActionCallback = apply { isDone = true }

  companion object {
    @JvmField
    val DONE: ActionCallback = ActionCallback().setDone()
  }
}
