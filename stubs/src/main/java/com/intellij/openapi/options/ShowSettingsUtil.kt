// Stand-in for the IDE platform's ShowSettingsUtil. The stand-in IDE has no settings dialog: editing a page
// creates and resets its component, and showing the dialog lists the pages on standard error.
package com.intellij.openapi.options

import com.intellij.openapi.project.Project

open class ShowSettingsUtil {
  open fun editConfigurable(project: Project?, configurable: Configurable): Boolean {
    configurable.createComponent()
    configurable.reset()
    // Always false, as if the dialog were cancelled; the platform returns true when its settings
    // dialog is closed with OK.
    return false
  }

  open fun showSettingsDialog(project: Project?, vararg groups: ConfigurableGroup) {
    System.err.println("Settings: " + groups.flatMap { it.configurables }.joinToString { it.getDisplayName() })
  }

  companion object {
    @JvmStatic
    fun getInstance(): ShowSettingsUtil = com.intellij.openapi.application.ApplicationManager.getApplication()
      .getService(ShowSettingsUtil::class.java)
  }
}
