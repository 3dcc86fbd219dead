// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IViewableMap.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.AbstractMap

/** A read-only map that tells about its changes; advising first reports the current entries as [Event.Add]. */
interface IViewableMap<K, V : Any> : Map<K, V>, IViewable<Map.Entry<K, V>>, ISource<IViewableMap.Event<K, V>> {
  sealed class Event<K, V : Any>(val key: K) {
    class Add<K, V : Any>(key: K, val newValue: V) : Event<K, V>(key)
    class Update<K, V : Any>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)
    class Remove<K, V : Any>(key: K, val oldValue: V) : Event<K, V>(key)
  }

  /** Each entry gets a nested lifetime that ends when the entry is removed or replaced, or [lifetime] ends. */
  override fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) {
    if (lifetime.isNotAlive) return
    val entryLifetimes = HashMap<K, LifetimeDefinition>()
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> {
          val nested = lifetime.createNested()
          entryLifetimes[event.key] = nested
          handler(nested, AbstractMap.SimpleImmutableEntry(event.key, event.newValue))
        }
        is Event.Update -> {
          entryLifetimes.remove(event.key)?.terminate()
          val nested = lifetime.createNested()
          entryLifetimes[event.key] = nested
          handler(nested, AbstractMap.SimpleImmutableEntry(event.key, event.newValue))
        }
        is Event.Remove -> entryLifetimes.remove(event.key)?.terminate()
      }
    }
  }

  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) {
    view(lifetime) { entryLifetime, entry: Map.Entry<K, V> -> handler(entryLifetime, entry.key, entry.value) }
  }

  /** Reports every addition and removal; a replacement is a removal followed by an addition. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> handler(AddRemove.Add, event.key, event.newValue)
        is Event.Update -> {
          handler(AddRemove.Remove, event.key, event.oldValue)
          handler(AddRemove.Add, event.key, event.newValue)
        }
        is Event.Remove -> handler(AddRemove.Remove, event.key, event.oldValue)
      }
    }
  }
}
