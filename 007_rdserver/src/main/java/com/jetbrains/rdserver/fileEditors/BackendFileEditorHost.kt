package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/**
 * The backend's file editors that a client shows, by the ids the client knows them under.
 */
class BackendFileEditorHost {
  private val editors = ConcurrentHashMap<RdFileEditorId, FileEditor>()

  /** Makes [editor] known under [id] until [lifetime] ends. */
  fun addEditor(id: RdFileEditorId, editor: FileEditor, lifetime: Lifetime) {
    editors[id] = editor
    // Removes the entry only while it still maps to this editor. A later registration under the
    // same id survives the end of the earlier lifetime.
    lifetime.onTermination { editors.remove(id, editor) }
  }

  /**
   * Null once the registering lifetime has ended.
   */
  fun getEditor(id: RdFileEditorId): FileEditor? = editors[id]

  companion object {
    /**
     * There is one instance per client project session.
     */
    fun getInstance(session: ClientProjectSession): BackendFileEditorHost = (session as ComponentManager).getService(BackendFileEditorHost::class.java)
  }
}
