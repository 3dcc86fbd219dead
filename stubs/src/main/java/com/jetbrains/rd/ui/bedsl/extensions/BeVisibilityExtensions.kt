// Stand-in for the rd UI DSL's control helpers (com.jetbrains.rd.ui.bedsl.extensions.setVisibility, inCollapsiblePanel).
package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.ide.model.uiautomation.BeCollapsiblePanel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.ControlVisibility

/** Shows the control, or hides it so that it takes no room. */
fun BeControl.setVisibility(visible: Boolean) {
  this.visible.set(if (visible) ControlVisibility.Visible else ControlVisibility.Collapsed)
}

fun inCollapsiblePanel(content: BeControl, title: String, expanded: Boolean): BeCollapsiblePanel =
  BeCollapsiblePanel(content, title, expanded)
