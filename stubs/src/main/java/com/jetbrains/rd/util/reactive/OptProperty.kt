// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.OptProperty.
package com.jetbrains.rd.util.reactive

/** A property that starts without a value; once set it fires to advisers on every change. */
open class OptProperty<T : Any>() : IOptProperty<T> {
  constructor(defaultValue: T) : this() {
    backing = defaultValue
  }

  private val changeSignal = Signal<T>()

  @Volatile
  private var backing: T? = null

  override val valueOrNull: T? get() = backing

  override val change: ISource<T> get() = changeSignal

  override fun set(value: T) {
    synchronized(this) {
      if (backing == value) return
      backing = value
    }
    changeSignal.fire(value)
  }

  override fun toString(): String = "OptProperty(${backing ?: "<not set>"})"
}
