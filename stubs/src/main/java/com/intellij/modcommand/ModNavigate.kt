// Stand-in for the IDE platform's ModNavigate, one kind of ModCommand (its payload is not used here).
package com.intellij.modcommand

class ModNavigate : ModCommand
