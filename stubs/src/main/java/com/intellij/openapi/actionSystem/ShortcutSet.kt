// Stand-in for the IDE platform's ShortcutSet: the shortcuts bound to something.
package com.intellij.openapi.actionSystem

interface ShortcutSet {
  val shortcuts: Array<KeyboardShortcut>
}
