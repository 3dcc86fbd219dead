// Stand-in for the IDE platform's PsiUtilCore. The stand-in IDE builds no PSI of its own: a file is found as PSI
// only through the PsiFileSystemItem that a tree node holds.
package com.intellij.psi.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFileSystemItem

object PsiUtilCore {
  @JvmStatic
  @Suppress("UNUSED_PARAMETER")
  fun findFileSystemItem(project: Project?, file: VirtualFile?): PsiFileSystemItem? = null
}
