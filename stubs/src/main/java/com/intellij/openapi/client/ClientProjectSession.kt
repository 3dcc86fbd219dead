// Stand-in for the IDE platform's ClientProjectSession: one client's session in one project.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project

interface ClientProjectSession : ComponentManager {
  val clientId: ClientId

  val project: Project

  val appSession: ClientAppSession

  val isController: Boolean get() = appSession.isController
}
