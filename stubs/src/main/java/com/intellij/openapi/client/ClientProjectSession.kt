// Stand-in for the IDE platform's ClientProjectSession: one client's session with a project.
package com.intellij.openapi.client

import com.intellij.openapi.project.Project

interface ClientProjectSession {
  val project: Project

  val appSession: ClientAppSession

  val isController: Boolean get() = appSession.isController
}
