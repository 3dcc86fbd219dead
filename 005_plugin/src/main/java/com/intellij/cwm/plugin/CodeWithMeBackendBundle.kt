package com.intellij.cwm.plugin

import com.intellij.DynamicBundle

/** Texts of the host's collaboration, from `messages/CodeWithMeBackendBundle.properties` when it is present. */
internal object CodeWithMeBackendBundle : DynamicBundle("messages.CodeWithMeBackendBundle") {
  /**
   * Looks up key and fills its placeholders with params, in order.
   */
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
