// Stand-in for the IDE platform's RelativePoint: a point given relative to a component.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point
import javax.swing.SwingUtilities

open class RelativePoint(val component: Component, val point: Point) {
  /** The component the point was first given for (the same here). */
  val originalComponent: Component get() = component

  val originalPoint: Point get() = point

  val screenPoint: Point
    get() = Point(point).also { SwingUtilities.convertPointToScreen(it, component) }
}
