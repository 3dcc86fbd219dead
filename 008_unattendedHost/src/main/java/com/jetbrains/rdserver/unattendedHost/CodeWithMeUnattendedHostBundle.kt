package com.jetbrains.rdserver.unattendedHost

import com.intellij.DynamicBundle

/** Texts of the unattended host, from `messages/CodeWithMeUnattendedHostBundle.properties` when it is present. */
internal object CodeWithMeUnattendedHostBundle : DynamicBundle("messages.CodeWithMeUnattendedHostBundle") {
  /**
   * Looks up the key in the bundle and fills in the params.
   */
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
