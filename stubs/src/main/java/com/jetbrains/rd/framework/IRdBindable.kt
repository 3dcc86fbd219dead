// Stand-in for the rd framework's com.jetbrains.rd.framework.IRdBindable.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime

/** An entity that is bound under a parent for a lifetime and then reaches the parent's protocol. */
interface IRdBindable : IRdDynamic {
  val rdid: RdId

  fun bind(lifetime: Lifetime, parent: IRdDynamic, name: String)
}
