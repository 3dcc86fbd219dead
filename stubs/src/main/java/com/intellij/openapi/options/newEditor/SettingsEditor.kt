// Stand-in for the IDE platform's SettingsEditor: the settings dialog's panel, which shows one page at a time.
package com.intellij.openapi.options.newEditor

import com.intellij.openapi.options.Configurable
import java.awt.BorderLayout
import javax.swing.JPanel

open class SettingsEditor : JPanel(BorderLayout()) {
  var selectedConfigurable: Configurable? = null
    private set

  fun select(configurable: Configurable) {
    selectedConfigurable = configurable
    removeAll()
    configurable.createComponent()?.let { add(it, BorderLayout.CENTER) }
    revalidate()
  }
}
