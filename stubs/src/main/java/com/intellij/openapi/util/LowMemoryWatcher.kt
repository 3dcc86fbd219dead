// Stand-in for the IDE platform's LowMemoryWatcher. The stand-in IDE does not watch the heap, so a
// registered callback is never run; the handle only stops nothing.
package com.intellij.openapi.util

class LowMemoryWatcher private constructor() {
  fun stop() {}

  companion object {
    @JvmStatic
    fun register(runnable: Runnable): LowMemoryWatcher = LowMemoryWatcher()
  }
}
