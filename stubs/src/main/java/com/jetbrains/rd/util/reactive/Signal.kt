// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.Signal.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/** Delivers each fired value to the handlers whose lifetimes are still alive. */
open class Signal<T> : ISignal<T> {
  private class Subscription<T>(val handler: (T) -> Unit) {
    @Volatile
    var active = true
  }

  private val subscriptions = CopyOnWriteArrayList<Subscription<T>>()

  override fun fire(value: T) {
    for (subscription in subscriptions) {
      if (subscription.active) subscription.handler(value)
    }
  }

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (lifetime.isNotAlive) return
    val subscription = Subscription(handler)
    subscriptions.add(subscription)
    lifetime.onTermination {
      subscription.active = false
      subscriptions.remove(subscription)
    }
  }
}
