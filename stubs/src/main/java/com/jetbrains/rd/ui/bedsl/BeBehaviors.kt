// Stand-in for the rd UI DSL's behaviour wrappers (com.jetbrains.rd.ui.bedsl): a control that reacts to a shortcut or a double click on the client.
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

/** Wraps this control so that [action] runs when the client presses one of [shortcuts] in it. */
fun BeControl.withCustomShortcut(lifetime: Lifetime, shortcuts: ShortcutSet, consume: Boolean, action: () -> Unit): BeControl {
  val wrapper = this as? BeBehaviorControl ?: BeBehaviorControl(this)
  val keys = shortcuts.keyStrokes.map { it.toString() }.toSet()
  wrapper.shortcut.advise(lifetime) { if (it in keys) action() }
  return wrapper
}

/** Wraps this control so that [action] runs when the client double-clicks it. */
fun BeControl.withDoubleClick(lifetime: Lifetime, action: () -> Unit): BeControl {
  val wrapper = this as? BeBehaviorControl ?: BeBehaviorControl(this)
  wrapper.doubleClick.advise(lifetime) { action() }
  return wrapper
}
