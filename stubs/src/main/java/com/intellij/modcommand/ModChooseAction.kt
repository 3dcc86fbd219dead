// Stand-in for the IDE platform's ModChooseAction, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModChooseAction : ModCommand
