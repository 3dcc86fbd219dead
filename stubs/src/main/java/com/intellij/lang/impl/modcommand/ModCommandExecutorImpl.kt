// Stand-in for the IDE platform's ModCommandExecutorImpl: the executor of mod-commands (the host applies none here and reports the outcome).
package com.intellij.lang.impl.modcommand

import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModNothing
import com.intellij.openapi.editor.Editor

/**
 * Unlike the platform executor, which applies each command's changes, this stub changes nothing
 * and only reports success, nothing or an error.
 */
open class ModCommandExecutorImpl : ModCommandExecutor {
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    executeInBatch(context, command)
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult = when (command) {
    is ModNothing -> ModCommandExecutor.Result.NOTHING
    is ModDisplayMessage ->
      if (command.kind == ModDisplayMessage.MessageKind.ERROR) ModCommandExecutor.Error(command.messageText) else ModCommandExecutor.Result.SUCCESS
    is ModCompositeCommand -> command.commands().map { executeInBatch(context, it) }.firstOrNull { it != ModCommandExecutor.Result.SUCCESS && it != ModCommandExecutor.Result.NOTHING } ?: ModCommandExecutor.Result.SUCCESS
    else -> ModCommandExecutor.Result.SUCCESS
  }
}
