// Stand-in for the IDE platform's DataSink: where a data provider puts its data, at once or computed on demand.
package com.intellij.openapi.actionSystem

interface DataSink {
  operator fun <T> set(key: DataKey<T>, data: T?)

  fun <T> lazy(key: DataKey<T>, data: () -> T?)

  /** Provides no value for [key], so that a later provider's value does not apply either. */
  fun <T> lazyNull(key: DataKey<T>)
}
