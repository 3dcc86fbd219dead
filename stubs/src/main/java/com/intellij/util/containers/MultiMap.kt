// Stand-in for the IDE platform's MultiMap: a map from a key to a collection of values.
package com.intellij.util.containers

open class MultiMap<K, V> {
  private val map = LinkedHashMap<K, MutableList<V>>()

  operator fun get(key: K): Collection<V> = map[key] ?: emptyList()

  fun putValue(key: K, value: V) {
    map.getOrPut(key) { ArrayList() }.add(value)
  }

  fun remove(key: K, value: V): Boolean {
    val values = map[key] ?: return false
    val removed = values.remove(value)
    if (values.isEmpty()) map.remove(key)
    return removed
  }

  fun remove(key: K): Collection<V>? = map.remove(key)

  fun entrySet(): Set<Map.Entry<K, Collection<V>>> = map.entries

  fun isEmpty(): Boolean = map.isEmpty()
}
