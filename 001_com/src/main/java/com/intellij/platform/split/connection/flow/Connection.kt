package com.intellij.platform.split.connection.flow

import com.intellij.platform.split.connection.property.ConnectionGuard
import com.jetbrains.rd.util.reactive.IPropertyView
import java.nio.channels.ByteChannel

/**
 * A transport connection: a byte channel and the state it is in.
 */
interface Connection {
  val name: String

  val connected: IPropertyView<ConnectionGuard>

  val byteChannel: ByteChannel

  /**
   * The default close only closes the byte channel and does not touch [connected].
   */
  fun close() {
    byteChannel.close()
  }
}
