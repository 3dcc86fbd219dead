// Stand-in for the IDE platform's icon set: the icons callers name, taken from the look and feel (or blank).
package com.intellij.icons

import java.awt.Component
import java.awt.Graphics
import javax.swing.Icon
import javax.swing.UIManager

object AllIcons {
  /**
   * Unlike the platform, which loads its own images, each icon here is a look-and-feel icon under
   * the given key, or a blank 16×16 icon.
   */
  private fun lafIcon(key: String): Icon = UIManager.getIcon(key) ?: object : Icon {
    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth(): Int = 16
    override fun getIconHeight(): Int = 16
  }

  object Actions {
    @JvmField val Back: Icon = lafIcon("Actions.Back")
  }

  object General {
    @JvmField val ContextHelp: Icon = lafIcon("OptionPane.questionIcon")
    @JvmField val ArrowDown: Icon = lafIcon("Tree.expandedIcon")
    @JvmField val ArrowRight: Icon = lafIcon("Tree.collapsedIcon")
    @JvmField val NotificationWarning: Icon = lafIcon("OptionPane.warningIcon")
    @JvmField val SuccessLogin: Icon = lafIcon("OptionPane.informationIcon")
    @JvmField val BalloonError: Icon = lafIcon("OptionPane.errorIcon")
    @JvmField val InspectionsOK: Icon = lafIcon("OptionPane.informationIcon")
  }

  object Ide {
    @JvmField val External_link_arrow: Icon = lafIcon("Ide.External_link_arrow")
  }

  object Toolwindows {
    @JvmField val ToolWindowProject: Icon = lafIcon("FileView.directoryIcon")
  }
}
