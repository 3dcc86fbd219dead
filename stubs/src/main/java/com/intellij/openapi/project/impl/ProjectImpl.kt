// Stand-in for the IDE platform's project implementation: project services from the plugin descriptors.
package com.intellij.openapi.project.impl

import com.intellij.ide.plugins.PluginDescriptors
import com.intellij.openapi.project.Project
import com.intellij.serviceContainer.ComponentManagerImpl
import kotlinx.coroutines.CoroutineScope

class ProjectImpl(
  descriptors: PluginDescriptors,
  parentScope: CoroutineScope,
  override val name: String,
  override val basePath: String?,
  override val isDefault: Boolean = false,
) : ComponentManagerImpl(descriptors, parentScope), Project {
  override val isProjectLevel: Boolean get() = true

  override val isOpen: Boolean get() = !isDisposed && !isDefault

  override fun toString(): String = "Project(name=$name, basePath=$basePath)"
}
