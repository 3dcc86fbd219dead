// Stand-in for the rd IDE model's BeAbstractPopup: a popup shown on the client, with its result and layout signals.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

open class BeAbstractPopup(val content: BeControl, val context: BePopupPositionContext?) : BeControl() {
  val result: Property<DialogResult?> = Property(null)
  val loaded: Signal<Unit> = Signal()
  val resize: Signal<BeControlSize> = Signal()

  /** Whether the popup is connected to a client's protocol. */
  var isBound: Boolean = false

  override val children: List<BeControl> get() = listOf(content)
}
