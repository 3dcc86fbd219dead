package com.intellij.platform.split.connection.registry

import com.intellij.platform.split.connection.property.ConnectionSession2

/**
 * A client's entry in the [ClientWireRegistry]: its session, and when the client was last seen
 * (null while the client holds no claim on the entry).
 */
class WireEntry(val session: ConnectionSession2) {
  /**
   * Volatile, so a timestamp one thread writes is seen by others reading the entry; null means no
   * claim.
   */
  @Volatile
  var timestamp: Long? = null

  override fun toString(): String = "WireEntry(${session.session.id}, timestamp=$timestamp)"
}
