// Stand-in for the IDE platform's PsiFile: the parsed form of a file of a project.
package com.intellij.psi

import com.intellij.openapi.project.Project

interface PsiFile {
  val project: Project

  val name: String
}
