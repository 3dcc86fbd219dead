// Stand-in for the IDE platform's ModuleGrouper: the modules of a project as the project view groups them.
package com.intellij.openapi.module

import com.intellij.openapi.project.Project

class ModuleGrouper private constructor(private val project: Project) {
  val allModules: List<Module> get() = ModuleManager.getInstance(project).modules

  companion object {
    @JvmStatic
    fun instanceFor(project: Project): ModuleGrouper = ModuleGrouper(project)
  }
}
