// Stand-in for the rd UI's shortcut presentation: the shortcuts of a set as texts.
package com.jetbrains.rd.ui.util

import com.intellij.openapi.actionSystem.ShortcutSet
import java.awt.event.InputEvent
import java.awt.event.KeyEvent

/** Each key stroke of the set as text, e.g. "Ctrl+Enter". */
fun ShortcutSet.getStringPresentation(): List<String> = keyStrokes.map { stroke ->
  val modifiers = InputEvent.getModifiersExText(stroke.modifiers)
  val key = KeyEvent.getKeyText(stroke.keyCode)
  if (modifiers.isEmpty()) key else "$modifiers+$key"
}
