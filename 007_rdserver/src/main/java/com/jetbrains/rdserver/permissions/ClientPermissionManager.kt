package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.ComponentManager
import com.jetbrains.rd.util.reactive.Property

/**
 * What a client may do in a project. The host's own client and a controller may write files; a guest only
 * once the host grants it.
 */
class ClientPermissionManager(session: ClientProjectSession) {
  /**
   * A local session or a controller starts with write access. A remote guest starts without it
   * until the property is set to true.
   */
  val fileWriteAccess: Property<Boolean> = Property(!session.isRemote || session.isController)

  /**
   * Reflects the current value, which may change at any time.
   */
  fun hasFileWriteAccess(): Boolean = fileWriteAccess.value

  companion object {
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = (session as ComponentManager).getService(ClientPermissionManager::class.java)
  }
}
