// Stand-in for the IDE platform's ClientAppSession: a client's application-level session.
package com.intellij.openapi.client

interface ClientAppSession : ClientSession {
  /** The client's name as shown to users. */
  val name: String

  val projectSessions: List<ClientProjectSession>
}
