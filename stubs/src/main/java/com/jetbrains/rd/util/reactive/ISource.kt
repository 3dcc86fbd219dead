// Stand-in for the rd framework's com.jetbrains.rd.util.reactive.ISource.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

/** Something that can be observed; a subscription lasts as long as the given lifetime. */
interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)
}
