// Stand-in for the IDE platform's ComponentUtil.
package com.intellij.ui

import java.awt.Component

object ComponentUtil {
  /** The nearest parent of [component] (or the component) of type [type]. */
  @JvmStatic
  fun <T> getParentOfType(type: Class<out T>, component: Component?): T? {
    var current = component
    while (current != null) {
      if (type.isInstance(current)) return type.cast(current)
      current = current.parent
    }
    return null
  }
}
