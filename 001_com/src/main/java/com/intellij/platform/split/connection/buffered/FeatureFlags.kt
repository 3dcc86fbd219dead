package com.intellij.platform.split.connection.buffered

/**
 * The handlers started for a connection (see [startupLaunch]): one for its incoming frames, one for its errors.
 */
internal interface FeatureFlags {
  /**
   * Called with the connection it serves; runErrors takes no connection.
   */
  suspend fun runIncoming(connection: Connection)

  suspend fun runErrors()
}
