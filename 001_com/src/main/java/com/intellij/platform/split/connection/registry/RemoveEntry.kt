package com.intellij.platform.split.connection.registry

import com.intellij.platform.split.connection.property.ConnectionSession2

/**
 * Closes the session of an entry dropped from the registry.
 */
internal fun removeEntry(session: ConnectionSession2, removed: WireEntry?) {
  // The session is closed whether or not an entry was removed; the log records which case it was.
  LogHolder.logger.info("Closing session ${session.session.id}, entry removed: ${removed != null}")
  session.lifetimeOwner.terminate()
}
