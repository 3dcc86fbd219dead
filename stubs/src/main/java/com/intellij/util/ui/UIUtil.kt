// Stand-in for the IDE platform's UIUtil helpers: mnemonic markers in texts, Swing component marks, fonts, colours, the event thread.
package com.intellij.util.ui

import java.awt.Color
import java.awt.Component
import java.awt.Font
import javax.swing.SwingUtilities
import javax.swing.JComponent
import javax.swing.UIManager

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
