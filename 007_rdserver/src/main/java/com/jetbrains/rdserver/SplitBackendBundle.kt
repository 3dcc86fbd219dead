package com.jetbrains.rdserver

import com.intellij.DynamicBundle

/** Messages of the backend, from the bundle `messages.SplitBackendBundle`. */
object SplitBackendBundle : DynamicBundle("messages.SplitBackendBundle") {
  /**
   * JvmStatic lets Java callers write SplitBackendBundle.message without going through INSTANCE.
   */
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
