// Stand-in for the platform's com.intellij.openapi.components.BaseState: a settings bean whose
// properties know their defaults.
package com.intellij.openapi.components

/**
 * Declare properties with `var x by property(default)`; [__getProperties] lists them.
 */
abstract class BaseState {
  private val properties = ArrayList<StoredProperty<Any>>()

  protected fun <T> property(defaultValue: T): StoredProperty<T> = StoredProperty(defaultValue)

  @Suppress("UNCHECKED_CAST")
  internal fun register(property: StoredProperty<*>) {
    properties.add(property as StoredProperty<Any>)
  }

  fun __getProperties(): List<StoredProperty<Any>> = properties

  /** Whether every property still holds its default. */
  fun isEqualToDefault(): Boolean = properties.all { it.isEqualToDefault() }
}
