package com.jetbrains.rdserver.unattendedHost

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

/** Texts of the unattended host, from `messages/CodeWithMeUnattendedHostBundle.properties` when it is present. */
internal object CodeWithMeUnattendedHostBundle {
  private val bundle: ResourceBundle? = try {
    ResourceBundle.getBundle("messages.CodeWithMeUnattendedHostBundle")
  }
  catch (e: MissingResourceException) {
    null
  }

  fun message(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return key
    return MessageFormat.format(pattern, *params)
  }
}
