// Stand-in for the IDE platform's KeyboardShortcut: a key stroke (optionally followed by a second one).
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

data class KeyboardShortcut(val firstKeyStroke: KeyStroke, val secondKeyStroke: KeyStroke?) {
  override fun toString(): String = if (secondKeyStroke == null) "$firstKeyStroke" else "$firstKeyStroke, $secondKeyStroke"
}
