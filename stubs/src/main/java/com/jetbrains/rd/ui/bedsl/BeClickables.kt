// Stand-in for the rd UI DSL's clickable controls (com.jetbrains.rd.ui.bedsl.button, link).
package com.jetbrains.rd.ui.bedsl

import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime

/** A button that runs [action] when pressed while [lifetime] lives. */
fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton =
  BeButton(text).also { it.pressed.advise(lifetime) { action() } }

/** A link that runs [action] when clicked while [lifetime] lives. */
fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeLink =
  BeLink(text).also { it.clicked.advise(lifetime) { action() } }
