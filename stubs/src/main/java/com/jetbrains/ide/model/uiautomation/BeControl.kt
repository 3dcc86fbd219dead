// Stand-in for the rd UI-automation model's BeControl: the base of every control of the remote UI model, with the properties every control has.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val enabled: Property<Boolean> = Property(true)
  val visible: Property<ControlVisibility> = Property(ControlVisibility.Visible)
  val focusable: Property<Boolean> = Property(true)
  val tooltip: Property<String?> = Property(null)
  val controlId: Property<String> = Property("")
  val dataId: OptProperty<Int> = OptProperty()
  val validationResult: Property<ValidationResult> = Property(ValidationResult(ValidationStates.validationPassed))
  val validationStyle: Property<ValidationStyle> = Property(ValidationStyle.Border)

  /** The controls this one directly holds. */
  open val children: List<BeControl> get() = emptyList()
}
