// Stand-in for the IDE platform's ShowIntentionActionsHandler: here only running a chosen intention.
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

object ShowIntentionActionsHandler {
  /** Runs [action] in [editor] if it is available there; returns whether it ran. */
  @JvmStatic
  fun chooseActionAndInvoke(file: PsiFile, editor: Editor, action: IntentionAction, text: String): Boolean {
    val project = editor.project ?: return false
    if (!action.isAvailable(project, editor, file)) return false
    action.invoke(project, editor, file)
    return true
  }
}
