package com.jetbrains.thinclient.connection.session

/** A frontend session with one host. */
interface ClientSession {
  val sessionLabel: String

  /**
   * A suspend function: it must be called from a coroutine and may suspend before it returns.
   */
  suspend fun start()
}
