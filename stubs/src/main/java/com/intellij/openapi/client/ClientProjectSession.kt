// Stand-in for the IDE platform's ClientProjectSession: one client's session with a project; it answers for the
// client of its application session.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.project.Project

interface ClientProjectSession {
  val project: Project

  val appSession: ClientAppSession

  val clientId: ClientId get() = appSession.clientId

  val isRemote: Boolean get() = appSession.isRemote

  val isController: Boolean get() = appSession.isController
}
