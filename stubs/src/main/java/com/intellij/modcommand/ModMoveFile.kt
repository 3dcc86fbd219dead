// Stand-in for the IDE platform's ModMoveFile, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModMoveFile : ModCommand
