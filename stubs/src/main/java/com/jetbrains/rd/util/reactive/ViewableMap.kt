// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.ViewableMap.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.Collections

/** An insertion-ordered map that fires an event for every addition, replacement and removal. */
open class ViewableMap<K, V : Any> : IMutableViewableMap<K, V> {
  private val storage = LinkedHashMap<K, V>()
  private val changes = Signal<IViewableMap.Event<K, V>>()

  override val size: Int get() = synchronized(storage) { storage.size }
  override fun isEmpty(): Boolean = size == 0
  override fun containsKey(key: K): Boolean = synchronized(storage) { storage.containsKey(key) }
  override fun containsValue(value: V): Boolean = synchronized(storage) { storage.containsValue(value) }
  override fun get(key: K): V? = synchronized(storage) { storage[key] }

  // Read-only views: changes must go through put/remove so that they fire.
  override val entries: MutableSet<MutableMap.MutableEntry<K, V>>
    get() = Collections.unmodifiableMap(snapshot()).entries
  override val keys: MutableSet<K>
    get() = Collections.unmodifiableMap(snapshot()).keys
  override val values: MutableCollection<V>
    get() = Collections.unmodifiableMap(snapshot()).values

  private fun snapshot(): Map<K, V> = synchronized(storage) { LinkedHashMap(storage) }

  override fun put(key: K, value: V): V? {
    val old = synchronized(storage) {
      val old = storage[key]
      if (old == value) return old
      storage[key] = value
      old
    }
    changes.fire(if (old == null) IViewableMap.Event.Add(key, value) else IViewableMap.Event.Update(key, old, value))
    return old
  }

  override fun putAll(from: Map<out K, V>) {
    for ((key, value) in from) put(key, value)
  }

  override fun remove(key: K): V? {
    val old = synchronized(storage) { storage.remove(key) } ?: return null
    changes.fire(IViewableMap.Event.Remove(key, old))
    return old
  }

  override fun clear() {
    for (key in snapshot().keys) remove(key)
  }

  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (lifetime.isNotAlive) return
    for ((key, value) in snapshot()) handler(IViewableMap.Event.Add(key, value))
    changes.advise(lifetime, handler)
  }

  override fun equals(other: Any?): Boolean = other is Map<*, *> && snapshot() == other
  override fun hashCode(): Int = snapshot().hashCode()
  override fun toString(): String = snapshot().toString()
}
