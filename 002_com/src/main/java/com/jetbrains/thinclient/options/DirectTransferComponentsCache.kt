package com.jetbrains.thinclient.options

import javax.swing.JComponent

/**
 * Backend page components kept after their page is closed, so that reopening it shows them at once; the
 * least recently put one beyond [capacity] is dropped and its dispose callback runs.
 */
internal class DirectTransferComponentsCache(private val capacity: Int = 10) {
  private val entries = LinkedHashMap<JComponent, () -> Unit>()

  fun putAsFirst(component: JComponent, dispose: () -> Unit) {
    val dropped = synchronized(entries) {
      // Removing first moves a component that is put again to the newest end, because
      // LinkedHashMap keeps insertion order. Its old callback is replaced without being run.
      entries.remove(component)
      entries[component] = dispose
      // Only the oldest entry is dropped; e.g. with capacity 10, the 11th distinct component
      // evicts the first.
      if (entries.size > capacity) entries.entries.first().also { entries.remove(it.key) } else null
    }
    // The evicted callback runs outside the lock, so it may call back into the cache.
    dropped?.value?.invoke()
  }

  fun remove(component: JComponent) {
    // Removing does not run the dispose callback.
    synchronized(entries) { entries.remove(component) }
  }

  operator fun contains(component: JComponent): Boolean = synchronized(entries) { component in entries }
}
