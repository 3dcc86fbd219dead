// Stand-in for rhizomedb's DbContext: the database bound to the current thread.
package com.jetbrains.rhizomedb

class DbContext<out Q>(val impl: Q) {
  companion object {
    private val threadLocal = ThreadLocal<DbContext<*>?>()

    fun isBound(): Boolean = threadLocal.get() != null

    val threadBound: DbContext<*>
      get() = threadLocal.get() ?: error("No DbContext is bound to this thread")
  }
}
