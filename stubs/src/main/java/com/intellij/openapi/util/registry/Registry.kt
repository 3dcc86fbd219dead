// Stand-in for the IDE platform's Registry: advanced settings by key; a value is taken from the system
// property of the same name and may be changed at run time.
package com.intellij.openapi.util.registry

import java.util.concurrent.ConcurrentHashMap

object Registry {
  private val values = ConcurrentHashMap<String, RegistryValue>()

  @JvmStatic
  fun get(key: String): RegistryValue = values.computeIfAbsent(key) { RegistryValue(it) }

  @JvmStatic
  fun `is`(key: String): Boolean = get(key).asBoolean()

  @JvmStatic
  fun `is`(key: String, defaultValue: Boolean): Boolean =
    get(key).asString().takeIf { it.isNotEmpty() }?.toBoolean() ?: defaultValue

  @JvmStatic
  fun intValue(key: String, defaultValue: Int, minValue: Int, maxValue: Int): Int =
    (get(key).asString().toIntOrNull() ?: defaultValue).coerceIn(minValue, maxValue)
}
