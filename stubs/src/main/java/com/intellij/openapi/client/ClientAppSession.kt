// Stand-in for the IDE platform's ClientAppSession: one client's session with the application, owning its per-client services.
// The defaults describe the local session.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager

interface ClientAppSession : ComponentManager {
  val clientId: ClientId get() = ClientId.current

  val isLocal: Boolean get() = true

  val isRemote: Boolean get() = !isLocal

  val isController: Boolean get() = isLocal

  val isGuest: Boolean get() = false

  val projectSessions: List<ClientProjectSession> get() = emptyList()
}
