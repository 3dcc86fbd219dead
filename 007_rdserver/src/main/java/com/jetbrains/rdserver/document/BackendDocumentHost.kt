/*
 * Keeps one client session's map from protocol document ids to their document synchronizers. The
 * session holds a single instance of it, and the nullable-id extension turns an id, or null,
 * straight into a synchronizer or null.
 */
package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import java.util.concurrent.ConcurrentHashMap

/** The documents shared with one client, by their id in the protocol. */
class BackendDocumentHost {
  private val synchronizers = ConcurrentHashMap<RdDocumentId, DocumentSynchronizer>()

  fun register(id: RdDocumentId, synchronizer: DocumentSynchronizer) {
    // Registering an id again replaces the synchronizer stored under it.
    synchronizers[id] = synchronizer
  }

  fun unregister(id: RdDocumentId) {
    synchronizers.remove(id)
  }

  fun getSynchronizer(id: RdDocumentId): DocumentSynchronizer? = synchronizers[id]

  companion object {
    fun getInstance(session: ClientAppSession): BackendDocumentHost = session.getService(BackendDocumentHost::class.java)
  }
}

/**
 * A null id gives null without looking up the service.
 */
fun RdDocumentId?.toSynchronizerOrNull(session: ClientAppSession): DocumentSynchronizer? =
  this?.let { BackendDocumentHost.getInstance(session).getSynchronizer(it) }
