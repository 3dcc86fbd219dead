/*
 * Represents a remote client's application-level container, built on the application's descriptors
 * and coroutine scope. It preloads the client-level application services as soon as it is
 * constructed. It keeps the client's project sessions, which add and remove themselves, and hands
 * readers a copy.
 */
package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.rd.framework.IProtocol
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Application-level session of a remote client connected to the host, over its own [protocol].
 * Holds the per-client application services.
 */
open class RemoteAppSessionImpl(
  override val clientId: ClientId,
  override val name: String,
  val protocol: IProtocol,
  override val isController: Boolean = false,
  application: ComponentManagerImpl = ApplicationManager.getApplication() as ComponentManagerImpl,
) : ComponentManagerImpl(application.descriptors, application.getCoroutineScope()), ClientAppSession {
  /**
   * CopyOnWriteArrayList lets project sessions be added or removed while another thread reads the
   * list.
   */
  private val projectSessionList = CopyOnWriteArrayList<ClientProjectSession>()

  init {
    // the per-client application services install the client's call handlers when they are created
    preloadClientServices(getCoroutineScope(), projectLevel = false)
  }

  override val isProjectLevel: Boolean get() = false

  override val isClientLevel: Boolean get() = true

  override val isRemote: Boolean get() = true

  override val isOwner: Boolean get() = false

  override val projectSessions: List<ClientProjectSession>
    get() = projectSessionList.toList()

  internal fun addProjectSession(projectSession: ClientProjectSession) {
    projectSessionList.add(projectSession)
  }

  internal fun removeProjectSession(projectSession: ClientProjectSession) {
    projectSessionList.remove(projectSession)
  }

  override fun toString(): String = "RemoteAppSession($name, $clientId)"
}
