package com.jetbrains.rdserver.lux.util

import com.jetbrains.rdserver.lux.services.LuxHostService
import java.awt.Component
import java.awt.Window
import javax.swing.SwingUtilities

/** Whether [component] is shown on the client directly, in a mirrored (LUX) backend window. */
fun isUnderDirectTransfer(component: Component): Boolean {
  // A window is checked directly. A component not yet placed in any window gives false.
  val window = component as? Window ?: SwingUtilities.getWindowAncestor(component) ?: return false
  return LuxHostService.getInstance().getAdapter(window) != null
}
