package com.intellij.platform.split.connection.transport.api

/** A byte channel with a name for the logs. */
interface NamedChannel {
  /**
   * Used to label log lines; this interface does not require names to be unique.
   */
  fun getName(): String
}
