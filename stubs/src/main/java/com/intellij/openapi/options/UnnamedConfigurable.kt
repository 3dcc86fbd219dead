// Stand-in for the IDE platform's UnnamedConfigurable: a settings component that applies and resets.
package com.intellij.openapi.options

import javax.swing.JComponent

interface UnnamedConfigurable {
  fun createComponent(): JComponent?

  fun isModified(): Boolean

  fun apply()

  fun reset() {}

  fun disposeUIResources() {}
}
