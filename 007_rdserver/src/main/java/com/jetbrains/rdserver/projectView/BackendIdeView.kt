package com.jetbrains.rdserver.projectView

import com.intellij.ide.IdeView
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem

/**
 * The directories of a client's project-view selection: the selected directories and those of the selected files.
 */
class BackendIdeView(private val selectedItems: () -> List<PsiFileSystemItem>?) : IdeView {
  /**
   * A null selection gives no directories. distinct() merges a selected directory with the parents
   * of files selected inside it.
   */
  override fun getDirectories(): Array<PsiDirectory> =
    (selectedItems() ?: emptyList()).mapNotNull { it as? PsiDirectory ?: (it as? PsiFile)?.containingDirectory }.distinct().toTypedArray()

  /**
   * Null when there are zero directories or more than one. The user is never asked to choose.
   */
  override fun getOrChooseDirectory(): PsiDirectory? = getDirectories().singleOrNull()
}
