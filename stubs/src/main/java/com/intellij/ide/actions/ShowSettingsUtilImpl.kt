// Stand-in for the IDE platform's ShowSettingsUtilImpl: the settings pages that the plugin descriptors
// register as applicationConfigurable (and projectConfigurable for a project). An entry registered with a
// provider gives the page its provider creates, and none when the provider can't create one.
package com.intellij.ide.actions

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurableProvider
import com.intellij.openapi.project.Project

object ShowSettingsUtilImpl {
  private val APP = ExtensionPointName<Any>("com.intellij.applicationConfigurable")
  private val PROJECT = ExtensionPointName<Any>("com.intellij.projectConfigurable")

  @JvmStatic
  fun getConfigurableGroups(project: Project?, withIdeSettings: Boolean): Array<ConfigurableGroup> {
    val entries = (if (withIdeSettings) APP.extensionList else emptyList()) + (if (project != null) PROJECT.extensionList else emptyList())
    val pages = entries.mapNotNull { entry ->
      if (entry is ConfigurableProvider) entry.takeIf { it.canCreateConfigurable() }?.createConfigurable() else entry as Configurable
    }
    return arrayOf(ConfigurableGroup("Settings", pages))
  }
}
