/*
 * Lets a delete action remove the PSI elements found in the data context. The check needs only a
 * non-empty element array. Deletion runs every element inside one write command for the context's
 * project, so the deletions share one command.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.command.WriteCommandAction

/**
 * Deletes the elements selected in a client's project view.
 */
internal object BackendProjectViewDeleteElementProvider : DeleteProvider {
  override fun canDeleteElement(dataContext: DataContext): Boolean =
    !LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext).isNullOrEmpty()

  override fun deleteElement(dataContext: DataContext) {
    val elements = LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext) ?: return
    WriteCommandAction.runWriteCommandAction(CommonDataKeys.PROJECT.getData(dataContext), Runnable {
      elements.forEach { it.delete() }
    })
  }
}
