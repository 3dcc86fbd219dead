package com.intellij.platform.split.connection.wire.flow.logging

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.util.reactive.IPropertyView

/**
 * The connection a wire session runs on.
 */
interface Connection {
  /** Whether the transport is connected now. */
  val connected: IPropertyView<Boolean>

  /**
   * Observable, so listeners follow changes of the state kind instead of polling it.
   */
  val connectionState: IPropertyView<ConnectionStateKind>

  /** This connection once its entries are checked, or null when it has none to hand on (closed). */
  fun checkAllEntries(): Connection?

  /** The side of this connection whose outgoing traffic can be held back for testing. */
  fun size(): DelayedSide

  /** Round-trip times in milliseconds: over the transport, and through the other side's UI thread. */
  val directPing: IPropertyView<Int>

  /**
   * Both pings are in milliseconds; uiPing also includes time on the other side's UI thread, while
   * directPing does not.
   */
  val uiPing: IPropertyView<Int>

  /** Closes the transport under the wire; the wire reconnects on a new one. */
  fun dropTransport()
}
