// Stand-in for the IDE platform's ModCopyToClipboard, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModCopyToClipboard : ModCommand
