// Stand-in for the IDE platform's CustomShortcutSet: a fixed set of shortcuts.
package com.intellij.openapi.actionSystem

import javax.swing.KeyStroke

class CustomShortcutSet(vararg keyStrokes: KeyStroke) : ShortcutSet {
  override val shortcuts: Array<KeyboardShortcut> = keyStrokes.map { KeyboardShortcut(it, null) }.toTypedArray()
}
