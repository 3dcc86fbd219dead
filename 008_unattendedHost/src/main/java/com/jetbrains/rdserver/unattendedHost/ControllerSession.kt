package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/** The session of the remote client that controls this unattended host; null while none is connected. */
val Application.controllerSessionOrNull: ClientAppSession?
  get() = ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).firstOrNull()
