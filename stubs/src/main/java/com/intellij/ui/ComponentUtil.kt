// Stand-in for the IDE platform's ComponentUtil: Swing tree helpers.
package com.intellij.ui

import java.awt.Component
import java.awt.Window
import javax.swing.SwingUtilities

object ComponentUtil {
  /** The window of [component], or the component itself if it is a window. */
  @JvmStatic
  fun getWindow(component: Component?): Window? = when (component) {
    null -> null
    is Window -> component
    else -> SwingUtilities.getWindowAncestor(component)
  }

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
