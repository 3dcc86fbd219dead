/*
 * Each action reads the selected remote nodes from the data context and fires one clipboard
 * request on the first node's pane model, and the backend does the work. Cut replaces cutMarker
 * with the cut ids. Paste needs exactly one selected node as its target and clears the marker.
 * Copy, cut and delete are enabled for any non-empty selection.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.jetbrains.codeWithMe.model.ProjectViewClipboardRequest
import com.jetbrains.codeWithMe.model.ProjectViewClipboardRequest.Kind
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.ConcurrentHashMap

/** Copy, cut, paste and delete of remote nodes: the backend pane carries them out; cut nodes stay marked. */
internal object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  /** The ids of the nodes cut last, until they are pasted or the cut is cancelled. */
  val cutMarker: MutableSet<Int> = ConcurrentHashMap.newKeySet()

  /**
   * Keeps only ThinClientProjectViewNode items that have an id. Other selected items are dropped.
   */
  private fun selectedNodes(dataContext: DataContext): List<ThinClientProjectViewNode> =
    dataContext.getData(PlatformCoreDataKeys.SELECTED_ITEMS).orEmpty().filterIsInstance<ThinClientProjectViewNode>().filter { it.id != null }

  private fun send(dataContext: DataContext, kind: Kind, targetId: Int? = null): List<Int> {
    val nodes = selectedNodes(dataContext)
    val ids = nodes.mapNotNull { it.id }
    // The request goes only to the first node's pane. With no nodes nothing is sent and the
    // returned list is empty.
    nodes.firstOrNull()?.paneModel?.clipboard?.fire(ProjectViewClipboardRequest(kind, ids, targetId))
    return ids
  }

  override fun performCopy(dataContext: DataContext) {
    send(dataContext, Kind.Copy)
  }

  override fun isCopyEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()

  override fun performCut(dataContext: DataContext) {
    // Clearing first makes a new cut replace the previous marks instead of adding to them.
    cutMarker.clear()
    cutMarker.addAll(send(dataContext, Kind.Cut))
  }

  override fun isCutEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()

  override fun performPaste(dataContext: DataContext) {
    val target = selectedNodes(dataContext).singleOrNull() ?: return
    // Paste sends no ids. The backend gets only the target node's id.
    target.paneModel.clipboard.fire(ProjectViewClipboardRequest(Kind.Paste, emptyList(), target.id))
    // The marker is cleared after any paste, even when the last clipboard action was a copy.
    cutMarker.clear()
  }

  override fun isPasteEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).size == 1

  override fun deleteElement(dataContext: DataContext) {
    send(dataContext, Kind.Delete)
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()
}
