// Stand-in for the IDE platform's ModHighlight, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModHighlight : ModCommand
