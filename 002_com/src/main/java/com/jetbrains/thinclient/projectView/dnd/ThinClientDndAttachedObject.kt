package com.jetbrains.thinclient.projectView.dnd

import java.awt.datatransfer.Transferable

/** What is dragged onto or out of the remote project view. */
sealed class ThinClientDndAttachedObject {
  /** Nodes of the tree, by id; [name] is the first one's. */
  class ProjectViewItems(val name: String?, val ids: List<Int>) : ThinClientDndAttachedObject()

  /** Files of the local file system. */
  class LocalFiles(val filesTransferable: Transferable?) : ThinClientDndAttachedObject()
}
