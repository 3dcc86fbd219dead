// Stand-in for the IDE platform's icon set: the icons callers name, taken from the look and feel (or blank).
package com.intellij.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon
import javax.swing.UIManager

object AllIcons {
  private fun lafIcon(key: String): Icon = UIManager.getIcon(key) ?: object : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth(): Int = 16
    override fun getIconHeight(): Int = 16
  }

  object General {
    @JvmField val ContextHelp: Icon = lafIcon("OptionPane.questionIcon")
  }

  object Toolwindows {
    @JvmField val ToolWindowProject: Icon = lafIcon("FileView.directoryIcon")
  }
}
