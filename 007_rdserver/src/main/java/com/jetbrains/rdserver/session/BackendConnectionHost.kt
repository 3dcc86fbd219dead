/*
 * Sends incoming wires, by client id, to one negotiator per client, which is made on first contact
 * and dropped when it ends. A negotiator calls back to settle acceptance: a handshake marked
 * trusted is accepted at once. Otherwise a dialog asks the host's user and completes the pending
 * state.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.wire.ConnectionResult
import com.intellij.platform.split.connection.wire.Wire
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.connection.ConnectionNegotiator
import com.jetbrains.rdserver.connection.ConnectionState
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

/**
 * The host's side of incoming connections: each client's wires go to that client's [ConnectionNegotiator];
 * a trusted client is accepted, another one when the host's user agrees.
 */
internal class BackendConnectionHost : ConnectionHost, Disposable {
  private val negotiators = ConcurrentHashMap<String, ConnectionNegotiator>()

  /**
   * computeIfAbsent makes repeated wires from one client id share a single negotiator.
   */
  fun connect(wire: Wire, settings: ConnectionSettings): CompletableFuture<ConnectionResult> =
    negotiators.computeIfAbsent(settings.clientId) { ConnectionNegotiator(this, settings, trusted = false) }.connect(wire, settings)

  override fun askForConfirmationIfNeeded(clientId: String, settings: ConnectionSettings, wire: Wire, state: CompletableFuture<ConnectionState>) {
    if (wire.handshake?.clientInfo?.isTrusted == true) {
      state.complete(ConnectionState.ACCEPTED)
      return
    }
    // The modal dialog is queued to the event thread, so the caller returns at once and the future
    // completes later.
    ApplicationManager.getApplication().invokeLater {
      val answer = Messages.showOkCancelDialog(
        null,
        SplitBackendBundle.message("connection.confirmation.message", settings.displayName),
        SplitBackendBundle.message("connection.confirmation.title"),
        SplitBackendBundle.message("connection.confirmation.accept"),
        SplitBackendBundle.message("connection.confirmation.decline"),
        Messages.getWarningIcon(),
      )
      // Cancel or closing the dialog both give a rejection, since anything other than OK rejects.
      state.complete(if (answer == Messages.OK) ConnectionState.ACCEPTED else ConnectionState.REJECTED_USER_RESPONDED)
    }
  }

  override fun onNegotiatorTerminated(negotiator: ConnectionNegotiator) {
    // The two-argument remove drops the entry only while it still maps to this negotiator, so a
    // newer one under the same id stays.
    negotiators.remove(negotiator.clientId, negotiator)
  }

  /** Stops the negotiations still going on. */
  override fun dispose() {
    // Closing works on a copy of the values, so removals from the map during closing do not
    // disturb the loop.
    negotiators.values.toList().forEach { it.close() }
  }
}
