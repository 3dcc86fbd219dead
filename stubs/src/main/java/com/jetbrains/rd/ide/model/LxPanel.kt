// Stand-in for the rd IDE model's LxPanel: a backend window mirrored on the client: its position, size, visibility,
// screen, cursor, local parts, rendered frames, and the client's events.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

open class LxPanel(
  val location: String,
  val rdid: RdId = RdId(location.hashCode().toLong()),
  val layoutSource: LuxLayoutSource = LuxLayoutSource.Backend,
) {
  val position: OptProperty<LxPoint> = OptProperty()
  val size: OptProperty<LxSize> = OptProperty()
  val minimumSize: OptProperty<LxSize> = OptProperty()
  val maximumSize: OptProperty<LxSize> = OptProperty()
  val preferredSize: OptProperty<LxSize> = OptProperty()
  val visible: OptProperty<Boolean> = OptProperty()
  val graphicsConfiguration: OptProperty<LxGraphicsConfiguration> = OptProperty()
  val cursor: OptProperty<LxCursor> = OptProperty()
  val graphics: LxGraphics = LxGraphics()
  val events: Signal<LxEvent> = Signal()
  val unprocessedKeyEvents: Signal<LxKeyEvent> = Signal()
  /** Asks the backend to repaint the window; answers once it has. */
  val requestRepaint: RdCall<Unit, Unit> = RdCall()
  val localComponents: ViewableMap<LxLocalComponentId, LxLocalComponent> = ViewableMap()
}
