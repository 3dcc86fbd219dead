// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IViewable.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Calls the handler for each current and future value, with a lifetime that lasts while the value is current. */
interface IViewable<out T> {
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit)
}

/** Views a source of values: each value gets a nested lifetime that ends when the next value comes or [lifetime] ends. */
internal fun <T> ISource<T>.viewValues(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  if (lifetime.isNotAlive) return
  var current: LifetimeDefinition? = null
  advise(lifetime) { newValue ->
    current?.terminate()
    val nested = lifetime.createNested()
    current = nested
    handler(nested, newValue)
  }
}
