package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap

/** A file on the client's file system, as the backend asks for it. */
data class RemoteFileAddress(val path: String)

/** A drag and drop the backend carries out in its project view. */
sealed class AbstractRdProjectViewDndAction(val actionType: RdDndActionType, val orderType: RdDndOrderType)

/** Nodes moved or copied onto another node of the tree. */
class DndItemsInsideSelf(val ids: List<Int>, val targetId: Int, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)

/** Local files copied onto a node of the tree. */
class DndFileFromClientFsToBackend(val files: List<RemoteFileAddress>, val targetId: Int, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)

/** Backend files dragged out of the tree to the client's file system. */
class DndFileFromBackendToClientFs(val ids: List<Int>, actionType: RdDndActionType, orderType: RdDndOrderType) :
  AbstractRdProjectViewDndAction(actionType, orderType)

/** One node of a backend project view. */
class ProjectViewNodeModel(
  val id: Int,
  val parentId: Int?,
  val name: String,
  val filePath: String? = null,
  val dndTargetType: RdDndTargetType? = null,
)

/** Open the nodes in an editor. */
class ProjectViewNavigateRequest(val ids: List<Int>, val requestFocus: Boolean, val openInRightSplit: Boolean)

/** A clipboard or delete action on nodes. */
class ProjectViewClipboardRequest(val kind: Kind, val ids: List<Int>, val targetId: Int? = null) {
  /**
   * targetId is optional for every kind; this class does not check it against the kind.
   */
  enum class Kind { Copy, Cut, Paste, Delete }
}

/** A project view pane of the backend: its nodes by id, and what the frontend asks it to do. */
class ProjectViewPaneModel(
  val id: String,
  val weight: Int,
  val name: String,
  val icon: IconModel? = null,
  val popupActionGroup: String = "ProjectViewPopupMenu",
  val dndEnabled: Boolean = true,
) {
  /**
   * Keyed by node id; a node's parentId is null where it has no parent.
   */
  val nodes: ViewableMap<Int, ProjectViewNodeModel> = ViewableMap()
  /**
   * Requests travel as signals, which keep no value, so a request fired before anyone subscribes
   * is not seen.
   */
  val navigate: Signal<ProjectViewNavigateRequest> = Signal()
  val clipboard: Signal<ProjectViewClipboardRequest> = Signal()
  /**
   * The three drag-and-drop classes share the action and order types; ids and targetId are node
   * ids.
   */
  val dndAction: Signal<AbstractRdProjectViewDndAction> = Signal()
}
