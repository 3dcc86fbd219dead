// Stand-in for the IDE platform's PsiUtilBase: the parsed file an editor shows.
package com.intellij.psi.util

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile

object PsiUtilBase {
  /** The key under which an editor's document keeps its parsed file. */
  @JvmField
  val PSI_FILE: Key<PsiFile> = Key.create("PsiUtilBase.psiFile")

  @JvmStatic
  fun getPsiFileInEditor(editor: Editor, project: Project): PsiFile? =
    editor.document.getUserData(PSI_FILE)?.takeIf { editor.project == project }
}
