// Stand-in for the IDE platform's UIUtil helpers.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Font
import javax.swing.SwingUtilities
import javax.swing.UIManager

object UIUtil {
  /** The font with the platform's fallback for characters it lacks (a composite font: the logical font of its family). */
  @JvmStatic
  fun getFontWithFallback(font: Font): Font = font

  @JvmStatic
  fun invokeLaterIfNeeded(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeLater(runnable)
  }

  @JvmStatic
  fun toAlpha(color: Color, alpha: Int): Color = Color(color.red, color.green, color.blue, alpha.coerceIn(0, 255))

  @JvmStatic
  fun isUnderDarcula(): Boolean = UIManager.getLookAndFeel()?.name?.contains("Darcula") == true

  @JvmStatic
  fun getLabelDisabledForeground(): Color = UIManager.getColor("Label.disabledForeground") ?: Color.gray

  /** CSS that sets an HTML pane's font and colours to those given. */
  @JvmStatic
  fun getCssFontDeclaration(font: Font, fgColor: Color?, linkColor: Color?, liImg: String?): String = buildString {
    append("<style>body, div, td, p {font-family: ${font.family}; font-size: ${font.size}pt;")
    if (fgColor != null) append(" color: ${toHex(fgColor)};")
    append("}")
    if (linkColor != null) append(" a {color: ${toHex(linkColor)};}")
    if (liImg != null) append(" ul {list-style-image: url('$liImg');}")
    append("</style>")
  }

  private fun toHex(color: Color): String = String.format("#%02x%02x%02x", color.red, color.green, color.blue)
}
