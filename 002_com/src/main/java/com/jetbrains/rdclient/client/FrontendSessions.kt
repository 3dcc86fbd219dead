@file:JvmName("FrontendSessionsKt")
package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol

/** Where the application keeps the frontend's session with the host while it is connected. */
val FRONTEND_APP_SESSION_KEY: Key<ClientAppSession> = Key.create("frontend app session")

fun getFrontendSessionOrNull(application: Application): ClientAppSession? = application.getUserData(FRONTEND_APP_SESSION_KEY)

/** The protocol the session talks to the host over. */
val ClientAppSession.protocol: IProtocol
  get() = (this as FrontendClientAppSession).protocol
