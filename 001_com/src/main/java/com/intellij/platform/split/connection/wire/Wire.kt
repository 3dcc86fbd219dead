package com.intellij.platform.split.connection.wire

import com.jetbrains.rd.util.reactive.IPropertyView

/**
 * One channel over which a client connects to the host; a client may open several and the host takes one.
 */
interface Wire {
  /**
   * The channel's name; handshake and status may be null, so read them with null checks.
   */
  val channelName: String

  /** What the client told about itself when the channel was opened; null before that. */
  val handshake: WireHandshake?

  /** The state of the channel; null once it is closed. */
  val status: IPropertyView<WireEvent>?
}
