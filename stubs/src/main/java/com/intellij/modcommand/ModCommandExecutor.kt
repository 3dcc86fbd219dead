// Stand-in for the IDE platform's ModCommandExecutor: runs mod-commands, interactively or in batch.
package com.intellij.modcommand

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor

interface ModCommandExecutor {
  fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult

  interface BatchExecutionResult

  enum class Result : BatchExecutionResult { SUCCESS, INTERACTIVE, NOTHING, ABORT }

  /** A batch run that ended with an error [message]. */
  data class Error(val message: String) : BatchExecutionResult

  companion object {
    @JvmStatic
    fun getInstance(): ModCommandExecutor = ApplicationManager.getApplication().getService(ModCommandExecutor::class.java)
  }
}
