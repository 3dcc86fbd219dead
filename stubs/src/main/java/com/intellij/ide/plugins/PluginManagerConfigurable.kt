// Stand-in for the IDE platform's Plugins settings page. Plugin management is part of the host program,
// which the stand-in IDE does not rebuild: the page is empty.
package com.intellij.ide.plugins

import com.intellij.openapi.options.Configurable
import javax.swing.JComponent
import javax.swing.JPanel

class PluginManagerConfigurable : Configurable {
  override fun getDisplayName(): String = "Plugins"

  override fun createComponent(): JComponent = JPanel()

  override fun isModified(): Boolean = false

  override fun apply() {}
}
