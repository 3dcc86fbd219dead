// Stand-in for the IDE platform's AppUIUtil: the UI's fractional-metrics hint and running on the EDT.
package com.intellij.ui

import com.intellij.ui.scale.ScaleContext
import java.awt.Component
import java.awt.Graphics
import java.awt.RenderingHints
import javax.swing.Icon
import javax.swing.SwingUtilities

object AppUIUtil {
  @JvmStatic
  val adjustedFractionalMetricsValue: Any
    get() = RenderingHints.VALUE_FRACTIONALMETRICS_OFF

  /** The application's icon at that size (a blank square here: the product's icon is not part of this build). */
  @JvmStatic
  fun loadApplicationIcon(context: ScaleContext, size: Int): Icon = object : Icon {
    private val scaled = Math.round(size * context.scale)

    override fun paintIcon(c: Component?, g: Graphics?, x: Int, y: Int) {}
    override fun getIconWidth(): Int = scaled
    override fun getIconHeight(): Int = scaled
  }

  @JvmStatic
  fun invokeOnEdt(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeLater(runnable)
  }
}
