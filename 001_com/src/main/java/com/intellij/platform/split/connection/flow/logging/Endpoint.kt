package com.intellij.platform.split.connection.flow.logging

import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/**
 * A place a transport can be created to; [connect] returns null when it cannot be reached.
 */
interface Endpoint {
  val name: String

  /**
   * Null means the endpoint could not be reached; that attempt then ends without a transport.
   */
  suspend fun connect(lifetime: LifetimeDefinition): Connection?
}
