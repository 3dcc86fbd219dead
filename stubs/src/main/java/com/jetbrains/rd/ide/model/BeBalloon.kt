// Stand-in for the rd IDE model's BeBalloon: a balloon shown on the client.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeBalloon(val content: BeControl, val settings: BeBalloonSettings) {
  /** Fires when the client hid the balloon, with whether it was hidden by "ok". */
  val hideWithResult: Signal<Boolean> = Signal()
  val updateLayout: Signal<Unit> = Signal()
  val context: Property<BePopupPositionContext?> = Property(null)
}
