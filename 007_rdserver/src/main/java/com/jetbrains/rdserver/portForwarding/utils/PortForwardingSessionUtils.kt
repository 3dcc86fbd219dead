package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.Suggestion
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Shared by all sessions. Entries stay until a caller removes them.
 */
object PortForwardingSessionUtils {
  /** The port-forwarding suggestions shown to clients, by id, so that a client's action can refer to one. */
  val sessionsMap: MutableMap<UUID, Suggestion> = ConcurrentHashMap()
}
