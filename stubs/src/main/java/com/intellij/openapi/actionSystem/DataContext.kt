// Stand-in for the IDE platform's DataContext: data looked up by key name.
package com.intellij.openapi.actionSystem

fun interface DataContext {
  fun getData(dataId: String): Any?

  fun <T> getData(key: DataKey<T>): T? = key.getData(this)

  companion object {
    @JvmField
    val EMPTY_CONTEXT: DataContext = DataContext { null }
  }
}
