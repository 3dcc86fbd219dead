// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IViewable.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Calls the handler for each current and future value, with a lifetime that lasts while the value is current. */
interface IViewable<out T> {
  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit)
}
