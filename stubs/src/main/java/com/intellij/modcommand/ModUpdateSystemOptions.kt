// Stand-in for the IDE platform's ModUpdateSystemOptions, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModUpdateSystemOptions : ModCommand
