package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/** The highlighting (markup) shared with one client, per document in a project and per editor. */
class BackendMarkupHost {
  /**
   * Keyed by document and project together, so one document open in two projects gets a separate
   * contributor for each.
   */
  private val documentContributors = ConcurrentHashMap<Pair<Document, Project>, BackendMarkupContributor>()
  private val editorContributors = ConcurrentHashMap<Editor, BackendMarkupContributor>()

  fun register(document: Document, project: Project, contributor: BackendMarkupContributor) {
    // Registering again for the same document and project replaces the earlier contributor.
    documentContributors[document to project] = contributor
  }

  fun register(editor: Editor, contributor: BackendMarkupContributor) {
    editorContributors[editor] = contributor
  }

  /**
   * Null when no contributor is registered for this pair.
   */
  fun getContributor(document: Document, project: Project): BackendMarkupContributor? = documentContributors[document to project]

  fun getContributor(editor: Editor): BackendMarkupContributor? = editorContributors[editor]

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupHost = session.getService(BackendMarkupHost::class.java)
  }
}

/** Sends the markup of one document or editor to the client. */
interface BackendMarkupContributor {
  /** Sends the whole current markup again, e.g. after the client reconnected. */
  fun recoverMarkupState()
}
