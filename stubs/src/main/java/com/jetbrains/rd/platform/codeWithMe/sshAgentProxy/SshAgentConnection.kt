// Stand-in for the rd platform's SshAgentConnection: answers the backend's SSH agent requests.
package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshIdentitiesRequest
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.SshSignRequest

interface SshAgentConnection {
  fun requestIdentities(request: SshIdentitiesRequest): List<SshIdentity>

  fun sign(request: SshSignRequest): SignRequestResult
}
