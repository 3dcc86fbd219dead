// Stand-in for the IDE platform's ClientAppSession: one client's session with the application, owning its services.
package com.intellij.openapi.client

interface ClientAppSession : ClientSession {
  /** The client's name as shown to users. */
  val name: String get() = clientId.value

  val projectSessions: List<ClientProjectSession> get() = emptyList()
}
