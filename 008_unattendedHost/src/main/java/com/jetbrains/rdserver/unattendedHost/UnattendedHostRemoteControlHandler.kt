package com.jetbrains.rdserver.unattendedHost

/**
 * Remote control of the host: when enabled, a controlling client may choose the mode the host runs in
 * and sees the host's name. Enabled with the system property `unattendedHost.remoteControl`.
 */
object UnattendedHostRemoteControlHandler {
  /**
   * Boolean.getBoolean is true only for the value "true", in any letter case; "1" reads as false.
   */
  @JvmStatic
  fun isRemoteControlEnabled(): Boolean = java.lang.Boolean.getBoolean("unattendedHost.remoteControl")
}
