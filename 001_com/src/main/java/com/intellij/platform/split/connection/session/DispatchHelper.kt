/*
 * Wraps a wire dispatch helper so that each action runs under the connection's client id. EDT
 * dispatches go to the connection's session scheduler when one exists. Lifetime and rdId come
 * straight from the delegate.
 */
package com.intellij.platform.split.connection.session

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.base.IRdWireableDispatchHelper
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

class DispatchHelper internal constructor(
  private val delegate: IRdWireableDispatchHelper,
  private val connection: SplitConnection,
) : IRdWireableDispatchHelper {
  override val lifetime: Lifetime
    get() = delegate.lifetime
  override val rdId: RdId
    get() = delegate.rdId

  override fun dispatch(
    scheduler: IScheduler?,
    action: () -> Unit,
  ) {
    // A null scheduler stays null unless the protocol runs on the EDT. An explicit EdtScheduler is
    // kept when the session is null.
    val scheduler2 =
      when (scheduler) {
        // Without an explicit scheduler, the protocol's scheduler tells whether this is an EDT dispatch
        null -> if (connection.model.protocol?.scheduler == EdtScheduler) connection.session else scheduler
        EdtScheduler -> connection.session ?: scheduler
        else -> scheduler
      }
    delegate.dispatch(scheduler2) {
      ClientId.withExplicitClientId(connection.clientId) { action() }
    }
  }
}
