// Stand-in for the rd framework's lifetime-bound collection helpers (com.jetbrains.rd.util.addUnique, put).
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value] (which must not be there yet) for as long as [lifetime] lives. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  if (!lifetime.isAlive) return
  require(!contains(value)) { "Value is already present: $value" }
  add(value)
  lifetime.onTermination { remove(value) }
}

/** Puts [key] (which must be absent) to [value] for as long as [lifetime] lives. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  if (!lifetime.isAlive) return
  require(!containsKey(key)) { "Key is already present: $key" }
  put(key, value)
  lifetime.onTermination { remove(key) }
}

/** Puts [key] to [value] for as long as [lifetime] lives; the key is removed when it ends. */
fun <K, V> MutableMap<K, V>.put(lifetime: Lifetime, key: K, value: V) {
  if (!lifetime.isAlive) return
  put(key, value)
  lifetime.onTermination {
    // only remove what this call put, not a later replacement
    if (get(key) === value) remove(key)
  }
}
