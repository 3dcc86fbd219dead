// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.Property.
package com.jetbrains.rd.util.reactive

/** Holds a value and fires to its advisers when the value changes (an equal value does not fire). */
open class Property<T>(defaultValue: T) : IProperty<T> {
  private val changeSignal = Signal<T>()

  @Volatile
  private var backing: T = defaultValue

  override val change: ISource<T> get() = changeSignal

  override var value: T
    get() = backing
    set(newValue) {
      synchronized(this) {
        if (backing == newValue) return
        backing = newValue
      }
      changeSignal.fire(newValue)
    }

  override fun set(value: T) {
    this.value = value
  }

  override fun toString(): String = "Property($backing)"
}
