// Stand-in for the IDE platform's Presentation: the text, state and icon of an action.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.util.Key
import javax.swing.Icon

class Presentation @JvmOverloads constructor(var text: String? = null) {
  var description: String? = null
  var icon: Icon? = null
  var isEnabled: Boolean = true
  var isVisible: Boolean = true

  private val clientProperties = java.util.concurrent.ConcurrentHashMap<Key<*>, Any>()

  fun <T : Any> getClientProperty(key: Key<T>): T? = @Suppress("UNCHECKED_CAST") (clientProperties[key] as T?)

  fun <T : Any> putClientProperty(key: Key<T>, value: T?) {
    if (value == null) clientProperties.remove(key) else clientProperties[key] = value
  }

  var isEnabledAndVisible: Boolean
    get() = isEnabled && isVisible
    set(value) {
      isEnabled = value
      isVisible = value
    }

  fun clone(): Presentation = Presentation(text).also {
    it.description = description
    it.icon = icon
    it.isEnabled = isEnabled
    it.isVisible = isVisible
  }
}
