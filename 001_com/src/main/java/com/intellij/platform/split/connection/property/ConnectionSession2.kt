package com.intellij.platform.split.connection.property

import com.intellij.platform.split.connection.wire.flow.logging.Connection
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * An open wire session together with the lifetime it lives in: ending [lifetimeOwner] closes it.
 */
class ConnectionSession2(
  val session: ConnectionSession,
  val lifetimeOwner: LifetimeDefinition,
) {
  /** The connection the session runs on. */
  val connection: Connection
    get() = session.connection
}
