package com.jetbrains.rdserver.projectView

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession

/**
 * The nodes a client has selected in its project view, found in the backend's tree of that client's session.
 */
fun interface BackendProjectViewSelection {
  /**
   * Returns nodes from the given session's tree only.
   */
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>>
}
