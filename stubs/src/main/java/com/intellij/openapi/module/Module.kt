// Stand-in for the IDE platform's Module: a part of a project with its content roots.
package com.intellij.openapi.module

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

interface Module {
  val name: String

  val project: Project

  val moduleFilePath: String

  val contentRoots: List<VirtualFile>
}
