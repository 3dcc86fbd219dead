// Stand-in for the IDE platform's ModDisplayMessage: a command that shows a message.
package com.intellij.modcommand

data class ModDisplayMessage(val messageText: String, val kind: MessageKind) : ModCommand {
  enum class MessageKind { INFORMATION, ERROR }
}
