// Stand-in for the IDE platform's ModUpdateFileText, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModUpdateFileText : ModCommand
