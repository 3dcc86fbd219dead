// Stand-in for the IDE platform's ModCommand: the sealed family of commands an action returns instead of changing things itself.
package com.intellij.modcommand

sealed interface ModCommand {
  companion object {
    /** A command that shows [message] as an error. */
    @JvmStatic
    fun error(message: String): ModCommand = ModDisplayMessage(message, ModDisplayMessage.MessageKind.ERROR)
  }
}
