// Stand-in for the IDE platform's ClientSessionsManager: the client sessions of the application
// (application service) or of one project (project service).
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import java.util.concurrent.ConcurrentHashMap

class ClientSessionsManager {
  private val sessions = ConcurrentHashMap<ClientId, ClientSession>()

  /** Registers [session] until [disposable] is disposed; the session is disposed with it. */
  fun registerSession(disposable: Disposable, session: ClientSession) {
    check(sessions.putIfAbsent(session.clientId, session) == null) { "Session is already registered: ${session.clientId}" }
    Disposer.register(disposable, Disposable { sessions.remove(session.clientId, session) })
    Disposer.register(disposable, session)
  }

  fun getSession(clientId: ClientId): ClientSession? = sessions[clientId]

  fun getSessions(kind: ClientKind): List<ClientSession> =
    sessions.values.filter {
      when (kind) {
        ClientKind.REMOTE -> it.isRemote
        ClientKind.CONTROLLER -> it.isController
        ClientKind.ALL -> true
      }
    }

  companion object {
    private fun getInstance(container: ComponentManager): ClientSessionsManager = container.getService(ClientSessionsManager::class.java)

    @JvmStatic
    fun getAppSession(clientId: ClientId): ClientAppSession? =
      getInstance(ApplicationManager.getApplication()).getSession(clientId) as ClientAppSession?

    @JvmStatic
    fun getAppSessions(kind: ClientKind): List<ClientAppSession> =
      getInstance(ApplicationManager.getApplication()).getSessions(kind).map { it as ClientAppSession }

    @JvmStatic
    fun getProjectSession(project: Project, clientId: ClientId): ClientProjectSession? =
      getInstance(project).getSession(clientId) as ClientProjectSession?

    @JvmStatic
    fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> =
      getInstance(project).getSessions(kind).map { it as ClientProjectSession }
  }
}
