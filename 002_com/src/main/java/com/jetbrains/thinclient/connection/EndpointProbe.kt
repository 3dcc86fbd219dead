package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URI

/** While a reconnect runs, checks every second whether the endpoint answers and logs when it does. */
class EndpointProbe(private val info: ConnectionInfo, private val scope: CoroutineScope) {
  suspend fun run() {
    // Checks the activity of scope, not of the caller; the loop ends once scope is cancelled.
    while (scope.isActive) {
      // Each attempt waits up to 1000 ms and then the loop pauses another 1000 ms, so attempts
      // start every 1 to 2 seconds.
      if (probeEndpoint(info.endpoint, 1000) == null) {
        ConnectionController.logger.info("${info.endpoint} answers again")
        return
      }
      delay(1000)
    }
  }
}

/** Opens and closes a TCP connection to the endpoint's host and port: the failure, or null when it answers. */
internal suspend fun probeEndpoint(endpoint: URI, timeoutMs: Int): Exception? = withContext(Dispatchers.IO) {
  try {
    // -1 means the URI names no port, so the scheme's default is used, e.g. 443 for https. A
    // relative URI or an unknown scheme makes toURL throw, and that exception is returned as the
    // failure.
    val port = if (endpoint.port != -1) endpoint.port else endpoint.toURL().defaultPort
    // use closes the socket even when connect fails; an unresolvable host shows up as an
    // IOException.
    Socket().use { it.connect(InetSocketAddress(endpoint.host, port), timeoutMs) }
    null
  }
  catch (e: IOException) {
    e
  }
  catch (e: IllegalArgumentException) {
    e
  }
}
