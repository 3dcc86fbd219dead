package com.jetbrains.thinclient.connection.result

/** How the connection flow for a link ended. */
sealed interface ConnectionFlowResult

/** The user answered the consent request with a button that does not connect. */
object ConsentButton : ConnectionFlowResult

/** The host could not be reached. */
class ConnectionError(val cause: Throwable?) : ConnectionFlowResult

/** The host runs another build than this frontend. */
class BuildMismatch(val buildNumber: String, val otherBuildNumber: String) : ConnectionFlowResult

/** The host is reachable: the connection can start. */
object Connected : ConnectionFlowResult
