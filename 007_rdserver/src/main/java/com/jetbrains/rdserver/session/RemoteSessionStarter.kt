/*
 * Creates a project session for a remote client, registers it with the project's client-sessions
 * manager, and launches a start task for it in the starter's coroutine scope. The registration is
 * tied to a fresh disposable that is disposed when the given lifetime terminates.
 */
package com.jetbrains.rdserver.session

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.util.application
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import kotlinx.coroutines.CoroutineScope

/**
 * Opens a remote client's session in a project for as long as [lifetime] lasts, and starts it.
 */
internal class RemoteSessionStarter(private val scope: CoroutineScope) {
  suspend fun startProjectSession(
    appSession: RemoteAppSessionImpl,
    project: Project,
    solution: Solution,
    lifetime: LifetimeDefinition,
  ): RemoteProjectSessionImpl {
    val projectSession = RemoteProjectSessionImpl(appSession, project)
    val sessionDisposable = Disposer.newDisposable()
    // The session is registered under this disposable, so its registration ends when the lifetime
    // terminates rather than when this method returns.
    lifetime.onTermination { Disposer.dispose(sessionDisposable) }
    project.getService(ClientSessionsManager::class.java).registerSession(sessionDisposable, projectSession)

    val clientListener = application.messageBus.syncPublisher(RemoteClientSessionListener.TOPIC)
    // The task gets a publisher for RemoteClientSessionListener.TOPIC on the application bus and
    // is launched in the starter's scope. The session returned is the one already registered
    // above, and this method does not wait on the task.
    SessionStartTask(appSession, service<PerClientProtocolExtListenerManager>(), projectSession, solution, clientListener, lifetime).run(scope)
    return projectSession
  }
}
