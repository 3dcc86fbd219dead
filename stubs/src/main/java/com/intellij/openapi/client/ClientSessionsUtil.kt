// Stand-in for the IDE platform's ClientSessionsUtil: the session of the current client.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application

object ClientSessionsUtil {
  @JvmStatic
  fun getCurrentSession(application: Application): ClientAppSession =
    ClientSessionsManager.getAppSession(ClientId.current) ?: error("No session for ${ClientId.current} in $application")
}
