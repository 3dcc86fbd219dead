// Stand-in for the rd UI DSL's button builder (com.jetbrains.rd.ui.bedsl.button).
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.rd.util.lifetime.Lifetime

/** A button that runs [action] when pressed while [lifetime] lives. */
fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton =
  BeButton(text).also { it.pressed.advise(lifetime) { action() } }
