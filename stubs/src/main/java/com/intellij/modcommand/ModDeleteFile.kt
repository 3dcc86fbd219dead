// Stand-in for the IDE platform's ModDeleteFile, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModDeleteFile : ModCommand
