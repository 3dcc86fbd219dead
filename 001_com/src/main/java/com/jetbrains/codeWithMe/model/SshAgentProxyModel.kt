package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property

/** The process on the backend that asked the SSH agent. */
class SshRequesterProcessInfo(val pid: Long, val executable: String, val fullCommandLine: String, val processTree: String? = null)

/** A key the agent holds: its public blob and comment. */
class SshIdentity(val blob: ByteArray, val comment: String)

/**
 * Carries only the requesting process; it does not name a key.
 */
class SshIdentitiesRequest(val requesterProcess: SshRequesterProcessInfo)

class SshSignRequest(val requesterProcess: SshRequesterProcessInfo, val keyBlob: ByteArray, val data: ByteArray) {
  /**
   * Logs only the pid and the data size, leaving out the key blob and the data bytes.
   */
  override fun toString(): String = "SshSignRequest(pid=${requesterProcess.pid}, ${data.size} bytes)"
}

/** The answer to a sign request. */
abstract class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

/**
 * Gives no reason why signing failed.
 */
class FailureSignRequestResult : SignRequestResult()

/** The backend's SSH agent requests, answered by the frontend while [enabled]. */
class SshAgentProxyModel {
  /**
   * Starts false, so no request is answered until it is set to true.
   */
  val enabled: Property<Boolean> = Property(false)
  val requestIdentities: RdCall<SshIdentitiesRequest, List<SshIdentity>> = RdCall()
  val signRequest: RdCall<SshSignRequest, SignRequestResult> = RdCall()
}

/**
 * One model per protocol, created on first access.
 */
val IProtocol.sshAgentProxyModel: SshAgentProxyModel
  get() = getOrCreateExtension { SshAgentProxyModel() }
