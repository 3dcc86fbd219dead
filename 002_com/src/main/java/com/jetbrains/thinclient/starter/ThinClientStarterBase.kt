package com.jetbrains.thinclient.starter

import com.intellij.openapi.application.ModernApplicationStarter
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.session.ClientSessionImpl
import kotlinx.coroutines.flow.MutableStateFlow
import java.net.URI

/**
 * Starts the frontend: `thinClient <host address>` connects a client session to the host at that address
 * (a URI, or host:port for tcp://host:port).
 */
open class ThinClientStarterBase : ModernApplicationStarter() {
  var needsToStoreNewUiInStart: Boolean = true

  override suspend fun start(args: List<String>) {
    // args[0] is the command name, so the address is the second argument.
    val address = args.getOrNull(1) ?: error("Usage: thinClient <host address>")
    val serverUri = URI(if ("://" in address) address else "tcp://$address")
    // Runs before any session is created or connected.
    connectAndOpenProjectStep()
    val session = ClientSessionImpl(args[0], serverUri)
    session.start()
    session.connect(MutableStateFlow(ConnectionInfo(serverUri)), System.getProperty("user.name"))
  }
}
