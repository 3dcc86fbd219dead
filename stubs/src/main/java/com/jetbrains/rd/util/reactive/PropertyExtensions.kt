// Stand-in for the rd framework's property helpers (com.jetbrains.rd.util.reactive.adviseWithPrev, valueOrDefault, whenTrue, map...).
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.Maybe
import com.jetbrains.rd.util.lifetime.Lifetime

/** Calls [handler] with the previous value (None the first time) and the current one. */
fun <T> IPropertyView<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: Maybe<T>, cur: T) -> Unit) {
  var previous: Maybe<T> = Maybe.None
  advise(lifetime) { current ->
    val prev = previous
    previous = Maybe.Just(current)
    handler(prev, current)
  }
}

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

fun <T : Any> IPropertyView<T?>.valueOrDefault(default: T): T = value ?: default

/** While the value is true, [handler] gets a lifetime that ends when it turns false. */
fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, handler: (Lifetime) -> Unit) {
  view(lifetime) { valueLifetime, value -> if (value) handler(valueLifetime) }
}

/** While the value is false, [handler] gets a lifetime that ends when it turns true. */
fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, handler: (Lifetime) -> Unit) {
  view(lifetime) { valueLifetime, value -> if (!value) handler(valueLifetime) }
}

/** A read-only view of [f] applied to this property's value; fires only when the mapped value changes. */
fun <T, R> IPropertyView<T>.map(f: (T) -> R): IPropertyView<R> = MappedPropertyView(this, f)
