// Stand-in for the IDE platform's DataSink: where a component puts its data by key.
package com.intellij.openapi.actionSystem

interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)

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
