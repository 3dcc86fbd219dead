package com.jetbrains.rdserver

/**
 * How the host's own user appears to the others.
 */
object BackendUserSettings {
  /**
   * The JVM's user.name property, that is the operating-system account name.
   */
  fun getHostUserName(): String = System.getProperty("user.name")
}
