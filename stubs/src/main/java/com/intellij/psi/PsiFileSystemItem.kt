// Stand-in for the IDE platform's PsiFileSystemItem: a file or directory as a PSI element.
package com.intellij.psi

import com.intellij.openapi.vfs.VirtualFile

interface PsiFileSystemItem : PsiElement {
  val virtualFile: VirtualFile
}
