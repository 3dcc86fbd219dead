// Stand-in for the rd IDE model of LUX panels: a panel the backend lays out and renders, shown by the
// frontend, which reports its geometry back; local components are frontend components placed inside it.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

data class LxSize(val width: Int, val height: Int)

data class LxPoint(val x: Int, val y: Int)

data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)

/** A cursor by its AWT type. */
data class LxCursor(val type: Int)

/** The screen a panel is on: its bounds and scale. */
data class LxGraphicsConfiguration(val bounds: LxRect, val scaleX: Double, val scaleY: Double)

/** A rendered frame of a panel: ARGB pixels, row by row. */
class LxBitmap(val width: Int, val height: Int, val pixels: IntArray)

/** What the backend draws into a panel. */
class LxGraphics {
  val frame: Property<LxBitmap?> = Property(null)
}

/** Who lays the panel out. */
enum class LuxLayoutSource { Backend, Frontend }

/** A frontend component placed in a panel. */
open class LxLocalComponent(val location: String) {
  val bounds: Property<LxRect> = Property(LxRect(0, 0, 0, 0))
  val visible: Property<Boolean> = Property(true)
}

open class LxPanel(val rdid: RdId, val location: String, val layoutSource: LuxLayoutSource = LuxLayoutSource.Backend) {
  val graphics: LxGraphics = LxGraphics()
  val minimumSize: Property<LxSize> = Property(LxSize(0, 0))
  val maximumSize: Property<LxSize> = Property(LxSize(Short.MAX_VALUE.toInt(), Short.MAX_VALUE.toInt()))
  val preferredSize: Property<LxSize> = Property(LxSize(0, 0))
  val cursor: Property<LxCursor> = Property(LxCursor(0))
  val localComponents: ViewableList<LxLocalComponent> = ViewableList()
  val visible: OptProperty<Boolean> = OptProperty()
  val position: OptProperty<LxPoint> = OptProperty()
  val size: OptProperty<LxSize> = OptProperty()
  val graphicsConfiguration: Property<LxGraphicsConfiguration?> = Property(null)
  val requestRepaint: RdCall<Unit, Unit> = RdCall()
}

/** A panel that is a whole window. */
open class LxWindow(rdid: RdId, location: String, layoutSource: LuxLayoutSource = LuxLayoutSource.Backend) :
  LxPanel(rdid, location, layoutSource)
