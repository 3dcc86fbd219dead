// Stand-in for the IDE platform's PsiElement: an element of the IDE's program structure.
package com.intellij.psi

interface PsiElement {
  val containingFile: PsiFile?

  fun delete()
}
