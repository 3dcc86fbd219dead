package com.jetbrains.thinclient.starter

import com.intellij.openapi.application.ModernApplicationStarter
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.session.ClientSessionImpl
import kotlinx.coroutines.flow.MutableStateFlow
import java.net.URI

/**
 * Starts the frontend: `thinClient <host address>` connects a client session to the host at that address.
 */
open class ThinClientStarterBase : ModernApplicationStarter() {
  var needsToStoreNewUiInStart: Boolean = true

  override suspend fun start(args: List<String>) {
    val serverUri = URI(args.getOrNull(1) ?: error("Usage: thinClient <host address>"))
    connectAndOpenProjectStep()
    val session = ClientSessionImpl(args[0], serverUri)
    session.start()
    session.connect(MutableStateFlow(ConnectionInfo(serverUri)), System.getProperty("user.name"))
  }
}
