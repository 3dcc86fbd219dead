// Stand-in for the IDE platform's ModCreateFile, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModCreateFile : ModCommand
