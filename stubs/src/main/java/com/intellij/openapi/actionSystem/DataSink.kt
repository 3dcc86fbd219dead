// Stand-in for the IDE platform's DataSink: where a component puts its data by key, at once or computed on demand.
package com.intellij.openapi.actionSystem

interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)

  /** Provides the value of [key] computed by [data]; the stand-in computes it at once. */
  fun <T : Any> lazy(key: DataKey<T>, data: () -> T?) = set(key, data())

  /** Provides no value for [key], so that a later provider's value does not apply either. */
  fun <T : Any> lazyNull(key: DataKey<T>) = set(key, null)

  companion object {
    /** The data [provider] puts into a sink, by key name. */
    @JvmStatic
    fun snapshot(provider: UiDataProvider): Map<String, Any> {
      val snapshot = HashMap<String, Any>()
      provider.uiDataSnapshot(object : DataSink {
        override fun <T : Any> set(key: DataKey<T>, data: T?) {
          if (data != null) snapshot[key.name] = data
        }
      })
      return snapshot
    }
  }
}
