// Stand-in for the IDE platform's CopyPasteDelegator: copy, cut and paste of the elements a component selects.
// The copied elements are kept in memory until pasted; the stand-in has no clipboard or refactoring of its own.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import javax.swing.JComponent

abstract class CopyPasteDelegator(private val project: Project, private val component: JComponent) {
  private var copied: List<PsiElement> = emptyList()

  protected abstract fun getSelectedElements(dataContext: DataContext): Array<out PsiElement?>

  val copyProvider: CopyProvider = object : CopyProvider {
    override fun performCopy(dataContext: DataContext) {
      copied = getSelectedElements(dataContext).filterNotNull()
    }

    override fun isCopyEnabled(dataContext: DataContext): Boolean = getSelectedElements(dataContext).any { it != null }
  }

  val cutProvider: CutProvider = object : CutProvider {
    override fun performCut(dataContext: DataContext) {
      copied = getSelectedElements(dataContext).filterNotNull()
    }

    override fun isCutEnabled(dataContext: DataContext): Boolean = getSelectedElements(dataContext).any { it != null }
  }

  val pasteProvider: PasteProvider = object : PasteProvider {
    override fun performPaste(dataContext: DataContext) {
      copied = emptyList()
    }

    override fun isPasteEnabled(dataContext: DataContext): Boolean = copied.isNotEmpty()
  }
}
