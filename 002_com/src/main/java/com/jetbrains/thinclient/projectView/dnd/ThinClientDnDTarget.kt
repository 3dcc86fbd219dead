/*
 * Handles drops onto the thin-client project view. Dragged objects become a supported source, and
 * the last component of a tree path becomes the target node. Each drop is checked for
 * applicability and then scheduled as an action on the backend. Items dragged within the view
 * travel as ids in a DndItemsInsideSelf action. Files from the local file system are read from the
 * transferable's file list and sent as remote file addresses in a DndFileFromClientFsToBackend
 * action.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget.EventInfo
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.dnd.ThinClientDndAttachedObject.LocalFiles
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

internal class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) :
  DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  override fun getSource(obj: Any): ThinClientDndAttachedObject? {
    return extractSupportedSourceOrNull(obj)
  }

  /**
   * Only ThinClientProjectViewNode components can be drop targets; any other tree component yields
   * null.
   */
  override fun getTarget(path: TreePath): ThinClientProjectViewNode? {
    return when (val lastPathComponent = path.lastPathComponent) {
      is ThinClientProjectViewNode -> lastPathComponent
      else -> null
    }
  }

  /**
   * For project view items, singleOrNull gives null when several ids are dragged, so a multi-item
   * drag is refused only when the target has no id. A single id equal to the target's id is
   * refused. Every other source just needs a target with an id.
   */
  override fun isApplicableFor(
    source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType
  ): Boolean {
    // Dropping a single item onto itself is not applicable
    return when (source) {
                     is ThinClientDndAttachedObject.ProjectViewItems -> source.ids.singleOrNull() != target.id
                     else -> target.id != null
                   }

  }

  /**
   * Both a missing descriptor and a descriptor without a dndTargetType fall back to Default.
   */
  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    return when (target.descriptor) {
      null -> RdDndTargetType.Default
      else -> target.descriptor?.dndTargetType
              ?: RdDndTargetType.Default
    }
  }

  override fun execute(
    source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType
  ) {
    // A target without an id cannot be addressed on the backend, so the drop is silently dropped.
    val targetNodeId = target.id ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val dndAction = DndItemsInsideSelf(source.ids, targetNodeId, actionType, orderType)
        scheduleRunDndActionOnBackend(dndAction, pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        // A missing transferable, a missing file-list flavor, UnsupportedFlavorException or
        // IOException all give null, so no action is scheduled.
        val files = try {
          val transferable = source.filesTransferable
          when {
            transferable == null -> null
            !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor) -> null
            else -> transferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
          }

        }
        catch (e: UnsupportedFlavorException) {null}
        catch (e: IOException) {null}
        // Each local absolute path becomes a remote file address, and an empty list is discarded
        // so no action with zero files is sent.
        files
          ?.map { it.absolutePath.toRemoteFileAddress() }
          ?.takeIf(List<*>::isNotEmpty)
          ?.let { files ->
            val dndAction = DndFileFromClientFsToBackend(files, targetNodeId, actionType, orderType)
            scheduleRunDndActionOnBackend(dndAction, pane)
          }
      }
    }
  }

  /**
   * Already-wrapped sources pass through unchanged, and an EventInfo carrying a file list is
   * wrapped as LocalFiles. Everything else is unsupported and gives null.
   */
  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      obj is ThinClientDndAttachedObject -> obj

      obj !is EventInfo -> null

      obj.isFileFromLocalFileSystem() -> {
        val transferable = obj.transferable
        LocalFiles(transferable)
      }

      else -> null
    }
  }

  // Files dragged from the local file system arrive as a java file list
  private fun EventInfo.isFileFromLocalFileSystem() = this.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}
