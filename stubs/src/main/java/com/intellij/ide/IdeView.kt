// Stand-in for the IDE platform's IdeView: the directories a view offers for creating elements.
package com.intellij.ide

import com.intellij.psi.PsiDirectory

interface IdeView {
  fun getDirectories(): Array<PsiDirectory>

  fun getOrChooseDirectory(): PsiDirectory?
}
