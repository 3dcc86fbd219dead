package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.codeWithMe.model.diagnosticsModel
import com.jetbrains.rd.framework.impl.setSuspend
import com.jetbrains.rdserver.core.protocol

/**
 * Diagnostics of one client session: answers the client's requests for the host's logs and fingerprints, and asks
 * the client for its own logs.
 */
internal class BackendDiagnosticsHost(private val session: ClientAppSession) {
  init {
    val model = session.protocol.diagnosticsModel
    // The handlers are installed when the service is created for the session. Requests that arrive
    // before that have no handler.
    model.getBackendLogs.setSuspend { _, projectId -> getLogsFromBackend(projectId, session) }
    // The request argument is ignored, and every request gets the same fingerprints.
    model.getFingerprints.setSuspend { _, _ -> getFingerprints() }
  }

  /** Has the client send its logs; null when it sends none. */
  suspend fun getLog(): LogFileData? = session.protocol.diagnosticsModel.collectLogs.startSuspending(Unit)

  companion object {
    // There is one instance per client session, not one per application.
    fun getInstance(session: ClientAppSession): BackendDiagnosticsHost = session.getService(BackendDiagnosticsHost::class.java)
  }
}
