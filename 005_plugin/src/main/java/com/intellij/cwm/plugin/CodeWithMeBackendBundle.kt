package com.intellij.cwm.plugin

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

/** Texts of the host's collaboration, from `messages/CodeWithMeBackendBundle.properties` when it is present. */
internal object CodeWithMeBackendBundle {
  private val bundle: ResourceBundle? = try {
    ResourceBundle.getBundle("messages.CodeWithMeBackendBundle")
  }
  catch (e: MissingResourceException) {
    null
  }

  fun message(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return key
    return MessageFormat.format(pattern, *params)
  }
}
