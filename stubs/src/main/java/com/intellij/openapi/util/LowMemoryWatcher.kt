// Stand-in for the IDE platform's LowMemoryWatcher: runs registered callbacks when memory runs low.
package com.intellij.openapi.util

import java.util.concurrent.CopyOnWriteArrayList

class LowMemoryWatcher private constructor(private val runnable: Runnable) {
  fun stop() {
    watchers.remove(this)
  }

  companion object {
    private val watchers = CopyOnWriteArrayList<LowMemoryWatcher>()

    @JvmStatic
    fun register(runnable: Runnable): LowMemoryWatcher = LowMemoryWatcher(runnable).also { watchers.add(it) }

    /** Called when the heap runs low. */
    @JvmStatic
    fun onLowMemory() = watchers.forEach { it.runnable.run() }
  }
}
