// Stand-in for the rd framework's com.jetbrains.rd.framework.base.IRdWireableDispatchHelper.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

/** Delivers an incoming message of the entity [rdId] while [lifetime] lives. */
interface IRdWireableDispatchHelper {
  val rdId: RdId
  val lifetime: Lifetime

  /** Runs [action] on [scheduler] (or the protocol's default when null). */
  fun dispatch(scheduler: IScheduler? = null, action: () -> Unit)
}
