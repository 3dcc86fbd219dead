/*
 * Adapts a jsch AgentProxy to the backend's SSH agent connection by turning local identities and
 * signatures into the shared model types.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentitiesRequest
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SshSignRequest
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection

/** Answers the backend's agent requests with a local agent. */
internal class SshAgentConnectionOverProxy(private val agentProxy: AgentProxy) : SshAgentConnection {
  /**
   * The request is not read. Comment bytes are decoded with the platform default charset.
   */
  override fun requestIdentities(request: SshIdentitiesRequest): List<SshIdentity> =
    agentProxy.identities.map { SshIdentity(it.blob, String(it.comment)) }

  /**
   * A null signature from the proxy becomes a failure result instead of an exception.
   */
  override fun sign(request: SshSignRequest): SignRequestResult =
    agentProxy.sign(request.keyBlob, request.data)?.let(::SuccessSignRequestResult) ?: FailureSignRequestResult()
}
