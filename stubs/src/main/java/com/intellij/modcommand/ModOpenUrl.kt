// Stand-in for the IDE platform's ModOpenUrl, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModOpenUrl : ModCommand
