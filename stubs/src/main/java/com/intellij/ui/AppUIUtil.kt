// Stand-in for the IDE platform's AppUIUtil: the UI's fractional-metrics hint and running on the EDT.
package com.intellij.ui

import java.awt.RenderingHints
import javax.swing.SwingUtilities

object AppUIUtil {
  @JvmStatic
  val adjustedFractionalMetricsValue: Any
    get() = RenderingHints.VALUE_FRACTIONALMETRICS_OFF

  @JvmStatic
  fun invokeOnEdt(runnable: Runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run() else SwingUtilities.invokeLater(runnable)
  }
}
