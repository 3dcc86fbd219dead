// Stand-in for the IDE platform's project-view helpers that find the module a selected element stands for.
@file:JvmName("ModuleContextsKt")
package com.intellij.ide.projectView.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory

/** The module that [element] stands for: the module itself, or a directory that is one of its content roots. */
fun moduleContext(project: Project, element: Any?): Module? = when (element) {
  is Module -> element
  is PsiDirectory -> ModuleManager.getInstance(project).modules.firstOrNull { element.virtualFile in it.contentRoots }
  else -> null
}

fun moduleContexts(project: Project, elements: Array<out Any?>): List<Module> =
  elements.mapNotNull { moduleContext(project, it) }.distinct()
