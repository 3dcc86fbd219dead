package com.intellij.platform.split.connection.controlCenterTab.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/**
 * A setting shown in the connection-tuning tab: its [value] is the text typed in, [E] what change
 * subscribers get.
 */
abstract class ConnectionConfigProperty<E>(val name: String, private val defaultValue: String) {
  val value: IProperty<String> = Property(defaultValue)

  /**
   * Compares the text, so "060" does not count as the default "60".
   */
  open val isDefault: Boolean
    get() = value.value == defaultValue

  open fun reset() {
    value.set(defaultValue)
  }

  /**
   * Implementations stop notifying once [lifetime] ends.
   */
  abstract fun subscribeOnChange(lifetime: Lifetime, handler: (E) -> Unit)
}
