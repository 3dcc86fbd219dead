package com.jetbrains.rdserver.connection

/** The host's decision on a connecting client. */
enum class ConnectionState {
  ACCEPTED,
  /**
   * The values after ACCEPTED each name why a client was refused.
   */
  REJECTED_USER_RESPONDED,
  REJECTED_QUOTA_EXCEEDED,
  AUTHENTICATION_FAILED,
}
