package com.intellij.platform.split.connection.wire

/** The host's answer to a client's wire. */
enum class ConnectionResult {
  /**
   * The host took this wire.
   */
  ACCEPTED,

  /** Another wire of the same client was taken. */
  DECLINED,

  USER_DECLINED,
  GUEST_LIMIT_REACHED,
  PASSWORD_REQUIRED,
}
