// Stand-in for the IDE platform's ModUpdateReferences, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModUpdateReferences : ModCommand
