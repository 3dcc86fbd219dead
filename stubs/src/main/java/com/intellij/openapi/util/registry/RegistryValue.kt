// Stand-in for the IDE platform's RegistryValue: one advanced setting, as text, with change listeners.
package com.intellij.openapi.util.registry

import java.awt.Color
import java.util.concurrent.CopyOnWriteArrayList

class RegistryValue internal constructor(val key: String) {
  private val listeners = CopyOnWriteArrayList<RegistryValueListener>()

  @Volatile
  private var value: String? = System.getProperty(key)

  fun asString(): String = value ?: ""

  fun asBoolean(): Boolean = value.toBoolean()

  fun asInteger(): Int = value?.toIntOrNull() ?: 0

  fun asColor(defaultValue: Color): Color =
    value?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.size == 3 }?.let { Color(it[0], it[1], it[2]) } ?: defaultValue

  fun setValue(newValue: String) {
    value = newValue
    listeners.forEach { it.afterValueChanged(this) }
  }

  fun addListener(listener: RegistryValueListener, parentDisposable: com.intellij.openapi.Disposable) {
    listeners.add(listener)
    com.intellij.openapi.util.Disposer.register(parentDisposable) { listeners.remove(listener) }
  }

  override fun toString(): String = "$key=${asString()}"
}
