package com.jetbrains.rdserver.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.Solution
import java.util.concurrent.ConcurrentHashMap

/**
 * Knows the client project sessions whose protocol messages are delivered: a session's messages wait until it is started.
 */
class PerClientProtocolExtListenerManager {
  /**
   * A concurrent set, because sessions are started and queried from different threads.
   */
  private val deliveringSessions = ConcurrentHashMap.newKeySet<ClientProjectSession>()

  /**
   * False until startDeliveringMessages has been called for this session.
   */
  fun isDeliveringMessages(projectSession: ClientProjectSession): Boolean = projectSession in deliveringSessions

  fun startDeliveringMessages(projectSession: ClientProjectSession, solution: Solution) {
    // Starting a session twice has no further effect.
    deliveringSessions.add(projectSession)
  }
}
