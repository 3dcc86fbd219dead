// Stand-in for the IDE platform's ModShowConflicts, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModShowConflicts : ModCommand
