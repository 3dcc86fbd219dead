// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.IPropertyView.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** A read-only value that tells about its changes. */
interface IPropertyView<out T> : ISource<T>, IViewable<T> {
  val value: T

  /** Fires only on changes, not with the current value. */
  val change: ISource<T>

  /** Calls [handler] with the current value now, then with every change. */
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (lifetime.isNotAlive) return
    handler(value)
    change.advise(lifetime, handler)
  }

  override fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = viewValues(lifetime, handler)
}
