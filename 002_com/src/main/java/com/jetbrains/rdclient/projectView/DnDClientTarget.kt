/*
 * Turns a drag event over the project view tree into a Drop of source, target node, order and
 * action, then asks the subclass whether the drop applies and to carry it out. update and drop
 * each resolve the event afresh from its own point, so a drop executes only if the subclass
 * accepts it at drop time too.
 */
package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

/**
 * Drops onto the tree of a backend project view pane: the dragged object [S] is dropped on the node [T] under
 * the mouse, into it or before/after it as the node allows; the subclass carries the drop out.
 */
abstract class DnDClientTarget<S : Any, T : Any>(protected val projectViewPane: AbstractProjectViewPane) : DnDTarget {
  abstract fun getSource(obj: Any): S?

  abstract fun getTarget(path: TreePath): T?

  abstract fun isApplicableFor(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType): Boolean

  abstract fun getTargetOrderType(target: T): RdDndTargetType

  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  private class Drop<S, T>(val source: S, val target: T, val orderType: RdDndOrderType, val actionType: RdDndActionType)

  /**
   * Returns null when the pane has no tree, the attached object is no source, no row lies near the
   * point or the row maps to no target.
   */
  private fun resolve(event: DnDEvent): Drop<S, T>? {
    val tree = projectViewPane.tree ?: return null
    val source = event.attachedObject?.let(::getSource) ?: return null
    val path = tree.getClosestPathForLocation(event.point.x, event.point.y) ?: return null
    val target = getTarget(path) ?: return null
    val orderType = when (getTargetOrderType(target)) {
      RdDndTargetType.BeforeAfter -> {
        val bounds = tree.getPathBounds(path)
        // Example: a row spanning y 40 to 60 has centerY 50, so a pointer at y 45 gives Before and
        // one at 50 or lower gives After.
        if (bounds != null && event.point.y < bounds.centerY) RdDndOrderType.Before else RdDndOrderType.After
      }
      else -> RdDndOrderType.None
    }
    // Every action other than MOVE becomes Copy.
    val actionType = if (event.action == DnDAction.MOVE) RdDndActionType.Move else RdDndActionType.Copy
    return Drop(source, target, orderType, actionType)
  }

  override fun update(event: DnDEvent): Boolean {
    val drop = resolve(event)
    val possible = drop != null && isApplicableFor(drop.source, drop.target, drop.orderType, drop.actionType)
    event.setDropPossible(possible)
    return possible
  }

  override fun drop(event: DnDEvent) {
    val drop = resolve(event) ?: return
    // Checked again against this event's resolution, not the result of the last update.
    if (isApplicableFor(drop.source, drop.target, drop.orderType, drop.actionType)) {
      execute(drop.source, drop.target, drop.orderType, drop.actionType)
    }
  }
}
