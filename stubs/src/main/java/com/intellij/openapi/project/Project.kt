// Stand-in for the IDE platform's Project: a project-level container of services.
package com.intellij.openapi.project

import com.intellij.openapi.components.ComponentManager

interface Project : ComponentManager {
  val name: String

  val basePath: String?

  val isDefault: Boolean

  val isOpen: Boolean

  val locationHash: String
    get() = name + Integer.toHexString((basePath ?: "").hashCode())
}
