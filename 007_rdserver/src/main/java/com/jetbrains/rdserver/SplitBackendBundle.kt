package com.jetbrains.rdserver

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

/** Messages of the backend, from the bundle `messages.SplitBackendBundle`. */
object SplitBackendBundle {
  private const val BUNDLE = "messages.SplitBackendBundle"

  private val bundle: ResourceBundle? by lazy {
    try {
      ResourceBundle.getBundle(BUNDLE)
    }
    catch (e: MissingResourceException) {
      null
    }
  }

  @JvmStatic
  fun message(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return key
    return if (params.isEmpty()) pattern else MessageFormat.format(pattern, *params)
  }
}
