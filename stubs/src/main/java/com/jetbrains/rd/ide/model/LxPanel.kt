// Stand-in for the rd IDE model of a LUX panel: the backend lays it out and renders it, the frontend shows it
// and reports its geometry back.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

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
