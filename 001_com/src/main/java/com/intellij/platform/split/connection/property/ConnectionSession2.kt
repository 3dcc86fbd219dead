package com.intellij.platform.split.connection.property

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * An open wire session together with the lifetime it lives in: ending [lifetimeOwner] closes it.
 */
class ConnectionSession2(
  val session: ConnectionSession,
  val lifetimeOwner: LifetimeDefinition,
)
