/*
 * Keeps one manager per session in the session's user data and registers it with the Disposer
 * under the session, so it is disposed with the session. It holds one component cache per project
 * location, created on first request and all dropped on dispose.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import java.util.concurrent.ConcurrentHashMap

/** The remote settings pages of one session: disposed with the session; a component cache per project. */
internal class ThinClientRemoteSettingsManager private constructor() : Disposable {
  private val caches = ConcurrentHashMap<String, DirectTransferComponentsCache>()

  fun getDirectTransferComponentsCache(project: Project?): DirectTransferComponentsCache =
    caches.computeIfAbsent(project?.locationHash ?: "") { DirectTransferComponentsCache() }

  override fun dispose() {
    // Clearing the map drops the caches without running the dispose callbacks of their entries.
    caches.clear()
  }

  companion object {
    private val KEY = Key.create<ThinClientRemoteSettingsManager>("ThinClientRemoteSettingsManager")

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager = synchronized(session) {
      session.getUserData(KEY) ?: ThinClientRemoteSettingsManager().also {
        session.putUserData(KEY, it)
        // Storing and registering both happen inside the lock, so a session's manager is created,
        // stored and registered only once.
        Disposer.register(session, it)
      }
    }
  }
}
