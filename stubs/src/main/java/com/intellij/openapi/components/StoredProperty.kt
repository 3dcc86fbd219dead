// Stand-in for the platform's com.intellij.openapi.components.StoredProperty: one property of a BaseState.
package com.intellij.openapi.components

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StoredProperty<T>(private val defaultValue: T) : ReadWriteProperty<BaseState, T> {
  var name: String? = null
    private set

  private var value: T = defaultValue

  operator fun provideDelegate(thisRef: BaseState, property: KProperty<*>): StoredProperty<T> {
    name = property.name
    thisRef.register(this)
    return this
  }

  override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

  override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
    this.value = value
  }

  /** A nested state is at its default when all of its properties are. */
  fun isEqualToDefault(): Boolean = (value as? BaseState)?.isEqualToDefault() ?: (value == defaultValue)
}
