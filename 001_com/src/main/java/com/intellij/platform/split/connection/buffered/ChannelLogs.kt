/*
 * Hands out one shared logger, filed under the BufferedChannel category, for the buffered
 * transport.
 */
package com.intellij.platform.split.connection.buffered

import com.intellij.openapi.diagnostic.Logger

internal object ChannelLogs {
  private val logger = Logger.getInstance(BufferedChannel::class.java)

  fun logger(): Logger = logger
}
