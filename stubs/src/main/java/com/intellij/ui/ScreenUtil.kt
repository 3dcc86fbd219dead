// Stand-in for the IDE platform's ScreenUtil.
package com.intellij.ui

import java.awt.GraphicsEnvironment
import java.awt.Rectangle

object ScreenUtil {
  /** Moves and shrinks [bounds] to lie on the screen it overlaps most. */
  @JvmStatic
  fun fitToScreen(bounds: Rectangle) {
    if (GraphicsEnvironment.isHeadless()) return
    val screen = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { it.defaultConfiguration.bounds }
                   .maxByOrNull { it.intersection(bounds).let { r -> if (r.isEmpty) 0 else r.width * r.height } } ?: return
    bounds.width = bounds.width.coerceAtMost(screen.width)
    bounds.height = bounds.height.coerceAtMost(screen.height)
    bounds.x = bounds.x.coerceIn(screen.x, screen.x + screen.width - bounds.width)
    bounds.y = bounds.y.coerceIn(screen.y, screen.y + screen.height - bounds.height)
  }
}
