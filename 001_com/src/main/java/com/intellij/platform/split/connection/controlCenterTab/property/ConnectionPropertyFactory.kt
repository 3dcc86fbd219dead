package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * Builds tab settings that are already subscribed. The starting value is truncated to [unit]: 1500
 * ms in SECONDS shows "1".
 */
object ConnectionPropertyFactory {
  /** A duration setting starting at [value] in [unit]; [onChange] gets every change while [lifetime] lives. */
  fun createDurationProperty(
    lifetime: Lifetime,
    name: String = "",
    value: Duration = Duration.ZERO,
    unit: DurationUnit = DurationUnit.SECONDS,
    onChange: (DurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(name, value.toLong(unit).toString(), unit).also { property ->
      property.subscribeOnChange(lifetime, onChange)
    }
}
