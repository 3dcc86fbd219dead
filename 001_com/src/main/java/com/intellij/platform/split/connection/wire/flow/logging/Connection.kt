package com.intellij.platform.split.connection.wire.flow.logging

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.util.reactive.IPropertyView

/**
 * The connection a wire session runs on.
 */
interface Connection {
  /** Whether the transport is connected now. */
  val connected: IPropertyView<Boolean>

  val connectionState: IPropertyView<ConnectionStateKind>

  /** The side of this connection whose outgoing traffic can be held back for testing. */
  fun size(): DelayedSide
}
