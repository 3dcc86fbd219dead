// Stand-in for the IDE platform's ShowSettingsUtilImpl: the settings pages that the plugin descriptors
// register as applicationConfigurable (and projectConfigurable for a project).
package com.intellij.ide.actions

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project

object ShowSettingsUtilImpl {
  private val APP = ExtensionPointName<Configurable>("com.intellij.applicationConfigurable")
  private val PROJECT = ExtensionPointName<Configurable>("com.intellij.projectConfigurable")

  @JvmStatic
  fun getConfigurableGroups(project: Project?, withIdeSettings: Boolean): Array<ConfigurableGroup> {
    val pages = (if (withIdeSettings) APP.extensionList else emptyList()) + (if (project != null) PROJECT.extensionList else emptyList())
    return arrayOf(ConfigurableGroup("Settings", pages))
  }
}
