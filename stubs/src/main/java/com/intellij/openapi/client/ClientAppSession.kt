// Stand-in for the IDE platform's ClientAppSession: one client's session with the application, owning its per-client services.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager

interface ClientAppSession : ComponentManager {
  val clientId: ClientId

  val isLocal: Boolean

  val isRemote: Boolean get() = !isLocal

  val isController: Boolean

  val isGuest: Boolean

  val projectSessions: List<ClientProjectSession>
}
