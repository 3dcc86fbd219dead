// Stand-in for the IDE platform's RelativePoint: a point given relative to a component.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point

open class RelativePoint(val component: Component, val point: Point) {
  /** The component the point was first given for (the same here). */
  val originalComponent: Component get() = component

  val originalPoint: Point get() = point
}
