// Stand-in for the rd platform's com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle: texts of the
// split-mode platform, from the bundle `messages.PlatformSplitBundle` (the key itself when absent).
package com.jetbrains.rd.platform.codeWithMe

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

object PlatformSplitBundle {
  private const val BUNDLE = "messages.PlatformSplitBundle"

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
