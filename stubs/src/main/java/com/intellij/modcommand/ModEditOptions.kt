// Stand-in for the IDE platform's ModEditOptions, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModEditOptions : ModCommand
