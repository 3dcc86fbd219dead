// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IOptPropertyView.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** A read-only value that may not be set yet. */
interface IOptPropertyView<out T : Any> : ISource<T>, IViewable<T> {
  val valueOrNull: T?

  /** Fires only on changes. */
  val change: ISource<T>

  /** Calls [handler] with the current value if there is one, then with every change. */
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (lifetime.isNotAlive) return
    valueOrNull?.let(handler)
    change.advise(lifetime, handler)
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = viewValues(lifetime, handler)
}
