package com.jetbrains.thinclient.connection

import com.jetbrains.thinclient.connection.result.ConnectionError
import com.jetbrains.thinclient.connection.result.Connected
import com.jetbrains.thinclient.connection.result.ConnectionFlowResult
import com.jetbrains.thinclient.link.ConnectionFlowArguments

/** Runs the connection flow for a link once the user has agreed to connect. */
object ConsentSubmitAction {
  /**
   * Milliseconds the probe waits for the host to accept a TCP connection. A timeout or any other
   * probe failure ends the flow in ConnectionError carrying that exception.
   */
  private const val TIMEOUT_MS = 5000

  /** Checks that the link's host answers; the connection itself is made by the connection job. */
  suspend fun runConnectionFlow(arguments: ConnectionFlowArguments): ConnectionFlowResult =
    probeEndpoint(arguments.url, TIMEOUT_MS)?.let(::ConnectionError) ?: Connected
}
