package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.serviceContainer.ComponentManagerImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Session of a remote client in one project on the host. Holds the per-client project services.
 */
open class RemoteProjectSessionImpl(
  override val appSession: RemoteAppSessionImpl,
  override val project: Project,
) : ComponentManagerImpl((ApplicationManager.getApplication() as ComponentManagerImpl).descriptors, appSession.getCoroutineScope()),
    ClientProjectSession, ClientSession {
  init {
    // Registering in init puts the session in its app session's list as soon as it exists.
    appSession.addProjectSession(this)
    // Disposing this session takes it out of that list again, so projectSessions stops listing it.
    Disposer.register(this, Disposable { appSession.removeProjectSession(this) })
  }

  override val isProjectLevel: Boolean get() = true

  override val isClientLevel: Boolean get() = true

  /**
   * The client id and the flags below come from the app session, so all project sessions of one
   * client agree.
   */
  override val clientId: ClientId get() = appSession.clientId

  override val isRemote: Boolean get() = appSession.isRemote

  override val isOwner: Boolean get() = appSession.isOwner

  override val isController: Boolean get() = appSession.isController

  /** Creates the per-client project services in [scope], so that they are ready before the client needs them. */
  fun preloadServices(scope: CoroutineScope) = preloadClientServices(scope, projectLevel = true)

  override fun toString(): String = "RemoteProjectSession(${appSession.name}, ${project.name})"
}
