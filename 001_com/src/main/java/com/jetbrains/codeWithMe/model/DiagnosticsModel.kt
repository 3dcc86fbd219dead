package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.RdProjectId

/**
 * Diagnostics between the host and a client: each side asks the other for its logs; the client asks for fingerprints.
 */
class DiagnosticsModel {
  /** The host asks the client for its logs; null when the client sends none. */
  val collectLogs: RdCall<Unit, LogFileData?> = RdCall()

  /** The client asks the host for its logs, for a project or none. */
  val getBackendLogs: RdCall<RdProjectId?, LogFileData?> = RdCall()

  /**
   * The client asks, and the host answers with the fingerprints of the sessions it knows.
   */
  val getFingerprints: RdCall<Unit, FingerprintsData> = RdCall()
}

/**
 * getOrCreateExtension gives one model per protocol, so repeated access returns the same instance.
 */
val IProtocol.diagnosticsModel: DiagnosticsModel
  get() = getOrCreateExtension { DiagnosticsModel() }
