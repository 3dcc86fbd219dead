// Stand-in for the IDE platform's ModuleManager: the loaded and unloaded modules of a project (the stand-in project
// loads none).
package com.intellij.openapi.module

import com.intellij.openapi.project.Project
import java.util.concurrent.CopyOnWriteArrayList

class ModuleManager {
  private val moduleList = CopyOnWriteArrayList<Module>()
  private val unloadedModules = CopyOnWriteArrayList<UnloadedModuleDescription>()

  val modules: List<Module> get() = moduleList.toList()

  val unloadedModuleDescriptions: List<UnloadedModuleDescription> get() = unloadedModules.toList()

  fun disposeModule(module: Module) {
    moduleList.remove(module)
  }

  fun getUnloadedModuleDescription(moduleName: String): UnloadedModuleDescription? = unloadedModules.firstOrNull { it.name == moduleName }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): ModuleManager = project.getService(ModuleManager::class.java)
  }
}
