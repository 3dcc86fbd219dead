package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** The text of a duration setting and its unit. */
data class DurationEntry(val value: String, val unit: DurationUnit) {
  /**
   * Null when the text is not a whole number, for example "1.5" or an empty field; "90" in SECONDS
   * gives 90 s.
   */
  fun toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.toDuration(unit)
}

/**
 * A duration setting: a number and a unit; subscribers get both whenever either changes.
 */
class ConnectionConfigDurationProperty(name: String, defaultValue: String, private val defaultUnit: DurationUnit) :
  ConnectionConfigProperty<DurationEntry>(name, defaultValue) {
  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  override val isDefault: Boolean
    get() = super.isDefault && unit.value == defaultUnit

  override fun reset() {
    // Resets the unit first, so the last notification carries both defaults together.
    unit.set(defaultUnit)
    super.reset()
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (DurationEntry) -> Unit) {
    // Each change sends its own part together with the other part's current value, so changing
    // both fires twice.
    value.change.advise(lifetime) { handler(DurationEntry(it, unit.value)) }
    unit.change.advise(lifetime) { handler(DurationEntry(value.value, it)) }
  }
}
