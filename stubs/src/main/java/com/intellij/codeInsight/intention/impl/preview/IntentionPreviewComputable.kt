// Stand-in for the IDE platform's IntentionPreviewComputable: computes what an intention would change, without changing it.
// Previews are not computed here: the answer is that there is none.
package com.intellij.codeInsight.intention.impl.preview

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import java.util.concurrent.Callable

class IntentionPreviewComputable(private val project: Project, private val action: IntentionAction, private val file: PsiFile,
                                 private val editor: Editor, private val fixOffset: Int) : Callable<IntentionPreviewInfo> {
  override fun call(): IntentionPreviewInfo = IntentionPreviewInfo.EMPTY
}
