// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.ViewableSet.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** An insertion-ordered set that fires an event for every addition and removal. */
open class ViewableSet<V : Any> : AbstractMutableSet<V>(), IMutableViewableSet<V> {
  private val storage = LinkedHashSet<V>()
  private val changes = Signal<IViewableSet.Event<V>>()

  override val size: Int get() = synchronized(storage) { storage.size }

  override fun contains(element: V): Boolean = synchronized(storage) { storage.contains(element) }

  override fun add(element: V): Boolean {
    val added = synchronized(storage) { storage.add(element) }
    if (added) changes.fire(IViewableSet.Event(AddRemove.Add, element))
    return added
  }

  override fun remove(element: V): Boolean {
    val removed = synchronized(storage) { storage.remove(element) }
    if (removed) changes.fire(IViewableSet.Event(AddRemove.Remove, element))
    return removed
  }

  override fun iterator(): MutableIterator<V> {
    val snapshot = synchronized(storage) { ArrayList(storage) }.iterator()
    return object : MutableIterator<V> {
      private var last: V? = null
      override fun hasNext(): Boolean = snapshot.hasNext()
      override fun next(): V = snapshot.next().also { last = it }
      override fun remove() {
        this@ViewableSet.remove(checkNotNull(last) { "next() was not called" })
        last = null
      }
    }
  }

  override fun advise(lifetime: Lifetime, handler: (IViewableSet.Event<V>) -> Unit) {
    if (lifetime.isNotAlive) return
    val current = synchronized(storage) { ArrayList(storage) }
    for (value in current) handler(IViewableSet.Event(AddRemove.Add, value))
    changes.advise(lifetime, handler)
  }
}
