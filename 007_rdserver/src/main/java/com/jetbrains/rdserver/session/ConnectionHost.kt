package com.jetbrains.rdserver.session

import com.intellij.platform.split.connection.wire.Wire
import com.jetbrains.rdserver.connection.ConnectionNegotiator
import com.jetbrains.rdserver.connection.ConnectionState
import java.util.concurrent.CompletableFuture

/**
 * Decides on connecting clients and keeps a [ConnectionNegotiator] per client while it negotiates.
 */
internal interface ConnectionHost {
  /** Completes [state] with the host's decision on the client, asking the host's users if the client is not trusted. */
  fun askForConfirmationIfNeeded(clientId: String, settings: ConnectionSettings, wire: Wire, state: CompletableFuture<ConnectionState>)

  /**
   * Called when a client's negotiation ends; the host stops keeping [negotiator] for that client.
   */
  fun onNegotiatorTerminated(negotiator: ConnectionNegotiator)
}
