// Stand-in for the IDE platform's PsiFile.
package com.intellij.psi

interface PsiFile : PsiFileSystemItem {
  val containingDirectory: PsiDirectory?
}
