// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IViewableSet.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A read-only set that tells about its changes; advising first reports the current elements as added. */
interface IViewableSet<V : Any> : Set<V>, IViewable<V>, ISource<IViewableSet.Event<V>> {
  class Event<V : Any>(val kind: AddRemove, val value: V)

  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, V) -> Unit) {
    advise(lifetime) { event -> handler(event.kind, event.value) }
  }

  /** Each element gets a nested lifetime that ends when it leaves the set or [lifetime] ends. */
  override fun view(lifetime: Lifetime, handler: (Lifetime, V) -> Unit) {
    if (lifetime.isNotAlive) return
    val elementLifetimes = HashMap<V, LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, value ->
      when (kind) {
        AddRemove.Add -> {
          val nested = lifetime.createNested()
          elementLifetimes[value] = nested
          handler(nested, value)
        }
        AddRemove.Remove -> elementLifetimes.remove(value)?.terminate()
      }
    }
  }
}
