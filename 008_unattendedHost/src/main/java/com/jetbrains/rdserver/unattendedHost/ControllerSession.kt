package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager

/** The session of the remote client that controls this unattended host, if one is connected. */
val Application.controllerSessionOrNull: ClientAppSession?
  get() = ClientSessionsManager.getInstance().getSessions().firstOrNull { it.isRemote && it.isController }
