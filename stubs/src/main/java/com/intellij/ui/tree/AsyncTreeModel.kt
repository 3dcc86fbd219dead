// Stand-in for the IDE platform's AsyncTreeModel: a tree model that passes on another model (here on the
// caller's thread) and walks it with a visitor.
package com.intellij.ui.tree

import com.intellij.openapi.Disposable
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

class AsyncTreeModel(private val model: TreeModel, showLoadingNode: Boolean, parent: Disposable) : TreeModel by model {
  override fun addTreeModelListener(listener: TreeModelListener) = model.addTreeModelListener(listener)

  override fun removeTreeModelListener(listener: TreeModelListener) = model.removeTreeModelListener(listener)

  /** Walks the tree depth-first as [visitor] directs; gives the path where it stopped, or null. */
  fun accept(visitor: TreeVisitor, allowLoading: Boolean): Promise<TreePath?> {
    val root = model.root ?: return Promises.resolvedPromise(null)
    // Already resolved when returned; the platform's promise can resolve later, once nodes load on
    // another thread.
    return Promises.resolvedPromise(walk(TreePath(root), visitor)?.takeIf { it !== SKIPPED_SIBLINGS })
  }

  private fun walk(path: TreePath, visitor: TreeVisitor): TreePath? {
    when (visitor.visit(path)) {
      TreeVisitor.Action.INTERRUPT -> return path
      TreeVisitor.Action.SKIP_CHILDREN -> return null
      TreeVisitor.Action.SKIP_SIBLINGS -> return SKIPPED_SIBLINGS
      TreeVisitor.Action.CONTINUE -> {}
    }
    val node = path.lastPathComponent
    for (index in 0 until model.getChildCount(node)) {
      val found = walk(path.pathByAddingChild(model.getChild(node, index)), visitor) ?: continue
      return if (found === SKIPPED_SIBLINGS) null else found
    }
    return null
  }

  private companion object {
    val SKIPPED_SIBLINGS = TreePath(Any())
  }
}
