// Stand-in for the IDE platform's DataKey: a typed key of a DataContext.
package com.intellij.openapi.actionSystem

class DataKey<T> private constructor(val name: String) {
  fun getData(dataContext: DataContext): T? = @Suppress("UNCHECKED_CAST") (dataContext.getData(name) as T?)

  override fun toString(): String = name

  companion object {
    private val keys = java.util.concurrent.ConcurrentHashMap<String, DataKey<*>>()

    @JvmStatic
    fun <T> create(name: String): DataKey<T> = @Suppress("UNCHECKED_CAST") (keys.getOrPut(name) { DataKey<T>(name) } as DataKey<T>)
  }
}
