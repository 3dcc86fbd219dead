// Stand-in for the IDE platform's RunInspectionIntention: the intention that runs one inspection over a scope (it opens
// the host's dialogs).
package com.intellij.codeInspection.actions

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

open class RunInspectionIntention(private val shortName: String) : IntentionAction {
  override fun getText(): String = "Run inspection '$shortName'"

  override fun getFamilyName(): String = "Run inspection"

  override fun isAvailable(project: Project, editor: Editor, file: PsiFile): Boolean = true

  /**
   * Empty here, while the platform's version runs the inspection.
   */
  override fun invoke(project: Project, editor: Editor, file: PsiFile) {}
}
