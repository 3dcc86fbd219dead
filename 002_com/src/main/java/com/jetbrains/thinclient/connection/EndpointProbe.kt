package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/** While a reconnect runs, checks every second whether the endpoint answers and logs when it does. */
class EndpointProbe(private val info: ConnectionInfo, private val scope: CoroutineScope) {
  suspend fun run() {
    while (scope.isActive) {
      if (answers()) {
        ConnectionController.logger.info("${info.endpoint} answers again")
        return
      }
      delay(1000)
    }
  }

  private suspend fun answers(): Boolean = withContext(Dispatchers.IO) {
    try {
      Socket().use { it.connect(InetSocketAddress(info.endpoint.host, info.endpoint.port), 1000) }
      true
    }
    catch (_: IOException) {
      false
    }
    catch (_: IllegalArgumentException) {
      false
    }
  }
}
