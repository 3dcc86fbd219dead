package com.intellij.platform.split.connection.transport.core

import com.intellij.platform.split.connection.transport.buffered.protocol.ConnectionPipe
import com.intellij.platform.split.connection.transport.buffered.protocol.TransportResult
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A frame transport. Frames are read either by pulling ([startReader], then [receive]) or by pushing
 * to subscribers ([subscribe], [subscribeErrors], then [startReader] and [start]).
 */
interface Transport {
  fun send(frame: ConnectionPipe)

  /**
   * Only frames the filter accepts reach the handler; the subscription ends with the lifetime.
   */
  fun subscribe(lifetime: Lifetime, filter: (ConnectionPipe) -> Boolean, handler: (ConnectionPipe) -> Unit)

  fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit)

  /**
   * In push mode, call this after subscribe, subscribeErrors and startReader, in the order the
   * interface comment gives.
   */
  fun start()

  /**
   * Pull mode: call startReader before the first receive.
   */
  suspend fun receive(): TransportResult

  fun startReader()
}
