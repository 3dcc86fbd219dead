package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import java.util.concurrent.ConcurrentHashMap

/** The editors shared with one client, by the id of their text control. */
class BackendEditorHost(private val session: ClientAppSession) {
  private val synchronizers = ConcurrentHashMap<TextControlId, BackendEditorSynchronizer>()

  fun register(id: TextControlId, synchronizer: BackendEditorSynchronizer) {
    // Registering an id again replaces the earlier synchronizer.
    synchronizers[id] = synchronizer
  }

  fun unregister(id: TextControlId) {
    synchronizers.remove(id)
  }

  fun tryGetSynchronizer(id: TextControlId): BackendEditorSynchronizer? = synchronizers[id]

  /**
   * Scans every registration and compares editors with equals. If one editor is registered under
   * two ids, which id is returned is unspecified.
   */
  fun getTextControlId(editor: Editor): TextControlId? = synchronizers.entries.firstOrNull { it.value.editor == editor }?.key

  /** The current state of the given text controls, for a client that (re)connects. */
  suspend fun getStates(ids: List<TextControlId>): RdPatch = getEditorStates(session, ids)

  companion object {
    fun getInstance(session: ClientAppSession): BackendEditorHost = session.getService(BackendEditorHost::class.java)

    // The id is only valid in the given session. Another session may know the same editor under
    // another id, or not at all.
    fun textControlIdForSession(editor: Editor, session: ClientAppSession): TextControlId? = getInstance(session).getTextControlId(editor)
  }
}
