// Stand-in for the IDE platform's ModuleUtilCore: the module whose content holds an element.
package com.intellij.openapi.module

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem

object ModuleUtilCore {
  @JvmStatic
  fun findModuleForPsiElement(element: PsiElement): Module? {
    val file = (element as? PsiFileSystemItem ?: element.containingFile)?.virtualFile ?: return null
    // Searches the modules of every open project, not only the element's own project.
    return projectModules().firstOrNull { module -> module.contentRoots.any { it.isAncestorOf(file) } }
  }

  private fun projectModules(): List<Module> =
    com.intellij.openapi.project.ProjectManager.getInstance().openProjects.flatMap { ModuleManager.getInstance(it).modules }
}
