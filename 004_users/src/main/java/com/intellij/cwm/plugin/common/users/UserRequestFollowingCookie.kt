package com.intellij.cwm.plugin.common.users

/**
 * Marks the following requests this client sends itself, so that their echo is not taken for a
 * request from someone else.
 */
object UserRequestFollowingCookie {
  /**
   * Per thread, so a change made on another thread is not marked as local.
   */
  private val localChange = ThreadLocal.withInitial { false }

  fun isLocalChange(): Boolean = localChange.get()

  fun using(action: () -> Unit) {
    // Restores the previous value, so nested calls leave the outer call still marked.
    val previous = localChange.get()
    localChange.set(true)
    try {
      action()
    }
    finally {
      localChange.set(previous)
    }
  }
}
