// Stand-in for the IDE platform's UIUtil: mnemonic markers in texts and Swing component marks.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Component
import java.awt.Font
import javax.swing.SwingUtilities
import javax.swing.JComponent

object UIUtil {
  /** The character placed before a text's mnemonic character. */
  const val MNEMONIC: Char = '\u001B'

  private const val SHOWING_KEY = "UIUtil.markAsShowing"
  private const val FOSTER_PARENT_KEY = "UIUtil.fosterParent"

  @JvmStatic
  fun getDisplayMnemonicIndex(text: String): Int = text.indexOf(MNEMONIC)

  @JvmStatic
  fun removeMnemonic(text: String): String = text.replace(MNEMONIC.toString(), "")

  /** Marks [component] as showing (or not) although it is in no visible window. */
  @JvmStatic
  fun markAsShowing(component: JComponent, value: Boolean) {
    component.putClientProperty(SHOWING_KEY, if (value) true else null)
  }

  @JvmStatic
  fun setFosterParent(component: JComponent, parent: Component?) {
    component.putClientProperty(FOSTER_PARENT_KEY, parent)
  }

  /** The font with the platform's fallback for characters it lacks (a composite font: the logical font of its family). */
  @JvmStatic
  fun getFontWithFallback(font: Font): Font = font

  @JvmStatic
  fun invokeLaterIfNeeded(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeLater(runnable)
  }

  @JvmStatic
  fun toAlpha(color: Color, alpha: Int): Color = Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))
}
