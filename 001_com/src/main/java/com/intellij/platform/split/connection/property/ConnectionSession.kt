package com.intellij.platform.split.connection.property

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.wire.flow.logging.Connection

/**
 * A client's session on a wire.
 */
class ConnectionSession(
  val id: String,
  val clientId: ClientId,
  val name: String,
  val connection: Connection,
) {
  /**
   * lastActive counts from here, so it gives the session's age, not the time since last use.
   */
  private val startedAt = System.currentTimeMillis()

  /** How long the session has been open, in milliseconds. */
  val lastActive: Long
    get() = System.currentTimeMillis() - startedAt
}
