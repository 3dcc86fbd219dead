// Stand-in for the IDE platform's JBIterable: a lazy iterable with filtering helpers.
package com.intellij.util.containers

open class JBIterable<E> protected constructor(private val source: () -> Iterator<E>) : Iterable<E> {
  override fun iterator(): Iterator<E> = source()

  fun skip(count: Int): JBIterable<E> = from { asSequence().drop(count).iterator() }

  fun filter(condition: (E) -> Boolean): JBIterable<E> = from { asSequence().filter(condition).iterator() }

  fun find(condition: (E) -> Boolean): E? = firstOrNull(condition)

  fun first(): E? = firstOrNull()

  companion object {
    @JvmStatic
    fun <E> from(iterator: () -> Iterator<E>): JBIterable<E> = JBIterable(iterator)

    @JvmStatic
    fun <E> from(iterable: Iterable<E>): JBIterable<E> = JBIterable(iterable::iterator)
  }
}
