/*
 * Serves a Swing tree straight from the backend pane's flat node map, with a root that has no
 * model. A node's children are the map's nodes whose parentId equals its id, found by a full scan
 * on every query. Node wrappers are cached by id and reused while the backend model object stays
 * the same. invalidate drops the cache and reports that the whole tree changed. refresh reports
 * changes under the given paths.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.ProjectViewNodeModel
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/** The tree of a backend pane's nodes; a node's children are the nodes that name it as parent, by id. */
internal class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()
  private val rootNode = ThinClientProjectViewNode(binding.project, binding.model, null)
  private val nodes = HashMap<Int, ThinClientProjectViewNode>()

  private fun node(model: ProjectViewNodeModel): ThinClientProjectViewNode = synchronized(nodes) {
    // A cached wrapper is kept only if it wraps this very model object. A replaced model with the
    // same id gets a new wrapper that overwrites the old one.
    nodes[model.id]?.takeIf { it.descriptor === model } ?: ThinClientProjectViewNode(binding.project, binding.model, model).also { nodes[model.id] = it }
  }

  private fun children(parent: Any?): List<ThinClientProjectViewNode> {
    // A parent that is not a node counts as having a null id, so its children are the nodes with a
    // null parentId.
    val parentId = (parent as? ThinClientProjectViewNode)?.id
    // Child order follows the map's iteration order. getChild and getIndexOfChild depend on that
    // order staying the same between calls.
    return binding.model.nodes.values.filter { it.parentId == parentId }.map(::node)
  }

  override fun getRoot(): Any = rootNode

  /**
   * An index at or beyond the child count throws IndexOutOfBoundsException.
   */
  override fun getChild(parent: Any?, index: Int): Any = children(parent)[index]

  override fun getChildCount(parent: Any?): Int = children(parent).size

  /**
   * The root is never a leaf, even when it has no children.
   */
  override fun isLeaf(node: Any?): Boolean = node !== rootNode && children(node).isEmpty()

  /**
   * Edits made in the tree change nothing here.
   */
  override fun valueForPathChanged(path: TreePath?, newValue: Any?) {}

  /**
   * Gives -1 when the child is not under this parent.
   */
  override fun getIndexOfChild(parent: Any?, child: Any?): Int = children(parent).indexOf(child)

  override fun addTreeModelListener(listener: TreeModelListener) {
    listeners.add(listener)
  }

  override fun removeTreeModelListener(listener: TreeModelListener) {
    listeners.remove(listener)
  }

  /** The nodes changed as a whole: the tree reloads. */
  fun invalidate() {
    // The cache is cleared before the event, so listeners that reload get fresh wrappers.
    synchronized(nodes) { nodes.clear() }
    val event = TreeModelEvent(this, TreePath(rootNode))
    listeners.forEach { it.treeStructureChanged(event) }
  }

  /** The nodes at [paths] changed: their presentation, or with [structure] their children too. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val event = TreeModelEvent(this, path)
      // With structure, listeners get treeStructureChanged for each path. Otherwise they get
      // treeNodesChanged, carrying the path only and no child indices.
      listeners.forEach { if (structure) it.treeStructureChanged(event) else it.treeNodesChanged(event) }
    }
  }

  /**
   * Runs the action at once on the event dispatch thread, and queues it there otherwise.
   */
  fun runOrInvokeLater(action: () -> Unit) = UIUtil.invokeLaterIfNeeded(action)
}
