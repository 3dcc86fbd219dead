// Stand-in for the IDE platform's ModuleDeleteProvider: removes the selected modules from their project.
package com.intellij.openapi.roots.ui.configuration.actions

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.module.ModuleManager

class ModuleDeleteProvider private constructor() : DeleteProvider {
  override fun canDeleteElement(dataContext: DataContext): Boolean =
    !LangDataKeys.MODULE_CONTEXT_ARRAY.getData(dataContext).isNullOrEmpty()

  /**
   * Each selected module is disposed at once, with no prompt. The platform's provider asks the
   * user to confirm the removal first.
   */
  override fun deleteElement(dataContext: DataContext) {
    LangDataKeys.MODULE_CONTEXT_ARRAY.getData(dataContext)?.forEach { ModuleManager.getInstance(it.project).disposeModule(it) }
  }

  companion object {
    private val instance = ModuleDeleteProvider()

    @JvmStatic
    fun getInstance(): DeleteProvider = instance
  }
}
