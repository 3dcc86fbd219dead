// Stand-in for the rd IDE model through which the frontend asks the backend for its log archive (zip bytes).
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.framework.impl.RdCall

class BackendLogsModel {
  /** Takes the project's name (null for the whole application) and answers the zipped logs. */
  val collectLogs: RdCall<String?, ByteArray> = RdCall()
}

val IProtocol.backendLogsModel: BackendLogsModel
  get() = getOrCreateExtension { BackendLogsModel() }
