// Stand-in for the IDE platform's SSH service: the stand-in IDE knows no running SSH agent, so the agent
// connector factory gives none.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.Connector
import java.util.function.Supplier

class SshConnectionService {
  /** The local agent's connector and its description, or null when no agent is found. */
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier { null }

  companion object {
    private val instance = SshConnectionService()

    @JvmStatic
    fun getInstance(): SshConnectionService = instance
  }
}
