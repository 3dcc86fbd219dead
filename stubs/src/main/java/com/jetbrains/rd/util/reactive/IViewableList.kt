// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IViewableList.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A read-only list that tells about its changes; advising first reports the current elements as [Event.Add]. */
interface IViewableList<V : Any> : List<V>, ISource<IViewableList.Event<V>> {
  sealed class Event<V : Any>(val index: Int) {
    class Add<V : Any>(index: Int, val newValue: V) : Event<V>(index)
    class Update<V : Any>(index: Int, val oldValue: V, val newValue: V) : Event<V>(index)
    class Remove<V : Any>(index: Int, val oldValue: V) : Event<V>(index)
  }

  /** Reports every addition and removal with its index; a replacement is a removal followed by an addition. */
  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, V) -> Unit) {
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> handler(AddRemove.Add, event.index, event.newValue)
        is Event.Update -> {
          handler(AddRemove.Remove, event.index, event.oldValue)
          handler(AddRemove.Add, event.index, event.newValue)
        }
        is Event.Remove -> handler(AddRemove.Remove, event.index, event.oldValue)
      }
    }
  }

  /** Each element gets a nested lifetime that ends when it leaves the list or [lifetime] ends. */
  fun view(lifetime: Lifetime, handler: (Lifetime, Int, V) -> Unit) {
    if (lifetime.isNotAlive) return
    val elementLifetimes = ArrayList<LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, index, value ->
      when (kind) {
        AddRemove.Add -> {
          val nested = lifetime.createNested()
          elementLifetimes.add(index, nested)
          handler(nested, index, value)
        }
        AddRemove.Remove -> elementLifetimes.removeAt(index).terminate()
      }
    }
  }
}
