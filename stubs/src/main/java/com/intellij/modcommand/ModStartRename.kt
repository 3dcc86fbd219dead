// Stand-in for the IDE platform's ModStartRename, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModStartRename : ModCommand
