// Stand-in for the IDE platform's UIUtil helpers.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Font
import javax.swing.SwingUtilities

object UIUtil {
  /** The font with the platform's fallback for characters it lacks (a composite font: the logical font of its family). */
  @JvmStatic
  fun getFontWithFallback(font: Font): Font = font

  @JvmStatic
  fun invokeLaterIfNeeded(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeLater(runnable)
  }

  @JvmStatic
  fun uiTraverser(root: java.awt.Component): com.intellij.util.containers.JBTreeTraverser<java.awt.Component> =
    com.intellij.util.containers.JBTreeTraverser(root) { (it as? java.awt.Container)?.components?.toList().orEmpty() }

  /** Lays out the component and everything inside it now. */
  @JvmStatic
  fun layoutRecursively(component: java.awt.Component) {
    component.doLayout()
    (component as? java.awt.Container)?.components?.forEach(::layoutRecursively)
  }

  @JvmStatic
  fun setCursor(component: java.awt.Component, cursor: java.awt.Cursor?) {
    component.cursor = cursor
  }

  @JvmStatic
  fun toAlpha(color: Color, alpha: Int): Color = Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))
}
