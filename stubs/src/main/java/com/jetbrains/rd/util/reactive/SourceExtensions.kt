// Stand-in for the rd framework's source helpers (com.jetbrains.rd.util.reactive.adviseOnce, adviseNotNull, flowInto...).
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Handles only the first value, then unsubscribes. */
fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  if (lifetime.isNotAlive) return
  val nested = lifetime.createNested()
  advise(nested) { value ->
    if (nested.terminate()) handler(value)
  }
}

/** Handles only the non-null values. */
fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) {
  advise(lifetime) { value -> if (value != null) handler(value) }
}

/** Copies every value into [target] while [lifetime] lives. */
fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<in T>) {
  advise(lifetime) { value -> target.set(value) }
}

/** Copies every converted value into [target] while [lifetime] lives. */
fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IMutablePropertyBase<in R>, converter: (T) -> R) {
  advise(lifetime) { value -> target.set(converter(value)) }
}

/** Each non-null value gets a nested lifetime that ends when the value changes. */
fun <T : Any> IViewable<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  view(lifetime) { valueLifetime, value -> if (value != null) handler(valueLifetime, value) }
}
