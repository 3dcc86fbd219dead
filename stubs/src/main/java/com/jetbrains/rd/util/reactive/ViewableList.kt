// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.ViewableList.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** A list that fires an event for every insertion, replacement and removal. */
open class ViewableList<V : Any> : AbstractMutableList<V>(), IMutableViewableList<V> {
  private val storage = ArrayList<V>()
  private val changes = Signal<IViewableList.Event<V>>()

  override val size: Int get() = synchronized(storage) { storage.size }

  override fun get(index: Int): V = synchronized(storage) { storage[index] }

  override fun add(index: Int, element: V) {
    synchronized(storage) { storage.add(index, element) }
    changes.fire(IViewableList.Event.Add(index, element))
  }

  override fun removeAt(index: Int): V {
    val old = synchronized(storage) { storage.removeAt(index) }
    changes.fire(IViewableList.Event.Remove(index, old))
    return old
  }

  override fun set(index: Int, element: V): V {
    val old = synchronized(storage) { storage.set(index, element) }
    if (old != element) changes.fire(IViewableList.Event.Update(index, old, element))
    return old
  }

  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<V>) -> Unit) {
    if (lifetime.isNotAlive) return
    val current = synchronized(storage) { ArrayList(storage) }
    current.forEachIndexed { index, value -> handler(IViewableList.Event.Add(index, value)) }
    changes.advise(lifetime, handler)
  }
}
