// Stand-in for the IDE platform's ClientSessionsManager: the registry of the application's client sessions by client id.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import java.util.concurrent.ConcurrentHashMap

@Service
open class ClientSessionsManager {
  private val sessions = ConcurrentHashMap<ClientId, ClientAppSession>()

  fun registerSession(session: ClientAppSession) {
    sessions[session.clientId] = session
  }

  fun unregisterSession(session: ClientAppSession) {
    sessions.remove(session.clientId, session)
  }

  fun getSession(clientId: ClientId): ClientAppSession? = sessions[clientId]

  fun getSessions(): List<ClientAppSession> = sessions.values.toList()

  companion object {
    @JvmStatic
    fun getInstance(): ClientSessionsManager = ApplicationManager.getApplication().getService(ClientSessionsManager::class.java)

    @JvmStatic
    fun getAppSession(clientId: ClientId): ClientAppSession? = getInstance().getSession(clientId)
  }
}
