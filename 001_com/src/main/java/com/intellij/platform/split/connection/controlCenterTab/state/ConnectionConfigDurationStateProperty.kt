package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState
import kotlin.time.DurationUnit

/** A stored duration setting: a number in a unit. */
class ConnectionConfigDurationStateProperty(defaultValue: Long, defaultUnit: DurationUnit) : BaseState() {
  /**
   * Kept as a number plus a unit, so the tab restores the unit that was chosen.
   */
  var value: Long by property(defaultValue)
  var unit: DurationUnit by property(defaultUnit)
}
