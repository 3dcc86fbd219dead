package com.intellij.platform.split.connection.network.turn.data

/** Whether a TURN channel is being bound or is bound to its peer. */
enum class ChannelState {
  /**
   * Every new ChannelInfo starts in this state.
   */
  BINDING,
  ACTIVE,
}
