/*
 * An application starter that opens a named IDE dialog on the host from the command line. When
 * started directly, it handles its own arguments as an external command line, prints any message
 * from the result and exits the application. As the handler of a running instance, it passes the
 * dialog name and itself to ShowDialogStarterProcessExternalCommandLine2 on the EDT. invokeAction
 * runs a registered action by its id.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Opens a named IDE dialog on the host: `<starter id> <dialog name>`. */
internal class ShowDialogStarter : ModernApplicationStarter() {
  override suspend fun start(args: List<String>) {
    // The direct start has no current directory, and a message is printed only when the result
    // carries one.
    processExternalCommandLine(args, null).message()?.let(::println)
    ApplicationManager.getApplication().exit(true, true, false)
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    withContext(Dispatchers.EDT) {
      // The first argument is the starter's id, so the dialog name is at index 1; getOrNull gives
      // null when it is absent.
      ShowDialogStarterProcessExternalCommandLine2(args.getOrNull(1), this@ShowDialogStarter).execute()
    }

  fun invokeAction(actionId: String) {
    // An unknown id throws IllegalStateException with this message; a found action runs with an
    // empty data context and the class's simple name as its place.
    val action = checkNotNull(ActionManager.getInstance().getAction(actionId)) { "Action $actionId is not registered" }
    ActionUtil.invokeAction(action, DataContext.EMPTY_CONTEXT, javaClass.simpleName)
  }
}
