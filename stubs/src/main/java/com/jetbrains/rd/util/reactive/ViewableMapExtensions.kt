// Stand-in for the rd framework's viewable map helpers (com.jetbrains.rd.util.reactive.flowInto for maps).
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.put

/** Mirrors [source] into [target] (values converted by [transform]) while [lifetime] lives. */
fun <K, V : Any, R> flowInto(source: IViewableMap<K, V>, lifetime: Lifetime, target: MutableMap<K, R>, transform: (V) -> R) {
  source.view(lifetime) { entryLifetime, key, value -> target.put(entryLifetime, key, transform(value)) }
}

/** Mirrors this map into [target] while [lifetime] lives. */
fun <K, V : Any> IViewableMap<K, V>.flowInto(lifetime: Lifetime, target: MutableMap<K, V>) =
  flowInto(this, lifetime, target) { it }
