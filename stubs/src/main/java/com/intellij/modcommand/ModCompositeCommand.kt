// Stand-in for the IDE platform's ModCompositeCommand: several commands run in order.
package com.intellij.modcommand

class ModCompositeCommand(private val commands: List<ModCommand>) : ModCommand {
  fun commands(): List<ModCommand> = commands
}
