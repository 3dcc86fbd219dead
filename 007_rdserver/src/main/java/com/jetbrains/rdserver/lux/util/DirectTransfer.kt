package com.jetbrains.rdserver.lux.util

import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Component
import javax.swing.SwingUtilities

/** Whether [component] is shown on the client directly, in a mirrored (LUX) backend window. */
fun isUnderDirectTransfer(component: Component): Boolean {
  val window = SwingUtilities.getWindowAncestor(component) ?: (component as? java.awt.Window) ?: return false
  return LuxComponentAdapter.forWindow(window) != null
}
