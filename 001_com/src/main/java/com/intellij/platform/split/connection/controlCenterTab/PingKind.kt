package com.intellij.platform.split.connection.controlCenterTab

/** The pings the connection-tuning tab shows: over the transport, and through the UI thread. */
enum class PingKind(val description: String) {
  /**
   * [description] is the label shown for this ping.
   */
  DIRECT("Direct"),
  UI("UI thread"),
}
