// Stand-in for the IDE platform's ModNothing: the command that does nothing.
package com.intellij.modcommand

object ModNothing : ModCommand
