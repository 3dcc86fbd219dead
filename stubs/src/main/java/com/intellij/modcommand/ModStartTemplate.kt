// Stand-in for the IDE platform's ModStartTemplate, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModStartTemplate : ModCommand
