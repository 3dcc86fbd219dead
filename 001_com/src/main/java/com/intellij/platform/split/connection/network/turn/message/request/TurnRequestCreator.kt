package com.intellij.platform.split.connection.network.turn.message.request

import com.intellij.platform.split.connection.network.turn.TurnError
import org.ice4j.message.Request

/**
 * Creates STUN/TURN requests; a failure names the request that could not be created.
 */
object TurnRequestCreator {
  fun create(name: String, creator: () -> Request): Request =
    try {
      creator()
    }
    catch (e: Exception) {
      // Wraps any failure and keeps it as the cause.
      throw TurnError("Cannot create $name request", e)
    }
}
