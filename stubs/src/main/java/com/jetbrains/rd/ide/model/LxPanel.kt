// Stand-in for the rd IDE model's LxPanel: a backend window mirrored on the client: its position, size, visibility, screen, cursor, local parts, and the client's events.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

class LxPanel(val location: String) {
  val position: OptProperty<LxPoint> = OptProperty()
  val size: OptProperty<LxSize> = OptProperty()
  val preferredSize: OptProperty<LxSize> = OptProperty()
  val visible: OptProperty<Boolean> = OptProperty()
  val graphicsConfiguration: OptProperty<LxGraphicsConfiguration> = OptProperty()
  val cursor: OptProperty<LxCursor> = OptProperty()
  val events: Signal<LxEvent> = Signal()
  val unprocessedKeyEvents: Signal<LxKeyEvent> = Signal()
  /** The handler the client calls to have the window repainted. */
  val requestRepaint: Property<(() -> Unit)?> = Property(null)
  val localComponents: ViewableMap<LxLocalComponentId, LxLocalComponent> = ViewableMap()
}
