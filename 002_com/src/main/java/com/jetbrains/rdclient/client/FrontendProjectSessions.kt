@file:JvmName("FrontendProjectSessionsKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.framework.IProtocol

private class FrontendClientProjectSession(override val project: Project, override val appSession: ClientAppSession) : ClientProjectSession

/** The frontend's session with the host for [project]; it fails while the frontend is not connected. */
fun getFrontendProjectSession(project: Project): ClientProjectSession =
  FrontendClientProjectSession(project, getFrontendSessionOrNull(application) ?: error("The frontend is not connected"))

/** The protocol model the session's requests go to. */
fun getProtocolModel(session: ClientProjectSession): IProtocol = session.appSession.protocol
