// Stand-in for the IDE platform's DynamicBundle: messages from a resource bundle on the class path;
// a key that the bundle lacks (or a missing bundle) stands for its own text.
package com.intellij

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

abstract class DynamicBundle(private val pathToBundle: String) {
  private val bundle: ResourceBundle? by lazy {
    try {
      ResourceBundle.getBundle(pathToBundle)
    }
    catch (e: MissingResourceException) {
      null
    }
  }

  fun getMessage(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return key
    return if (params.isEmpty()) pattern else MessageFormat.format(pattern, *params)
  }
}
