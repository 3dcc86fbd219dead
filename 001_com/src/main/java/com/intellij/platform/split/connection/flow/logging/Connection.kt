package com.intellij.platform.split.connection.flow.logging

/**
 * A transport created by an [Endpoint] for one attempt of a [TransportCreatorManager] race.
 */
class Connection(val transport: com.intellij.platform.split.connection.flow.Connection) {
  val name: String
    get() = transport.name

  private var attemptNumber = 0

  val attempt: Int
    get() = attemptNumber

  /**
   * The attempt stays 0 until this is called.
   */
  fun setAttempt(attempt: Int) {
    attemptNumber = attempt
  }
}
