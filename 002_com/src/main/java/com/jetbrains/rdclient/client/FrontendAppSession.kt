package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application

/** The frontend's application-level session with its backend. */
interface FrontendAppSession {
  val isDisposed: Boolean
}

/** The frontend session of [application], if one has been set up. */
fun getFrontendSessionOrNull(application: Application): FrontendAppSession? =
  application.getServiceIfCreated(FrontendAppSession::class.java)
