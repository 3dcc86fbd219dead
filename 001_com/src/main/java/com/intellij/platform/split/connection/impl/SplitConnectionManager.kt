package com.intellij.platform.split.connection.impl

import com.intellij.platform.split.connection.e.Y
import java.net.URI

/** The frontend's split connection, as others ask about it. */
class SplitConnectionManager private constructor() {
  /** The state of the connection. */
  class ConnectionState {
    /** The host the frontend is connected to, or null. */
    fun current(): URI? = Y.l.t().serverUri
  }

  private val state = ConnectionState()

  /**
   * current() reads the frontend's host again on every call and returns null while none is set.
   */
  fun connectionState(): ConnectionState = state

  companion object {
    @JvmStatic
    val instance: SplitConnectionManager = SplitConnectionManager()
  }
}
