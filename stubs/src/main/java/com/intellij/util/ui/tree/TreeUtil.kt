// Stand-in for the IDE platform's TreeUtil: making paths visible and selecting them.
package com.intellij.util.ui.tree

import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.TreeVisitor
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import javax.swing.JTree
import javax.swing.tree.TreePath

object TreeUtil {
  /** Expand and collapse with the usual keys (Swing's tree does this already). */
  @JvmStatic
  fun installActions(tree: JTree) {}

  /** Finds the path [visitor] stops at, expands its parents and scrolls to it. */
  @JvmStatic
  fun promiseMakeVisible(tree: JTree, visitor: TreeVisitor): Promise<TreePath?> {
    val promise = AsyncPromise<TreePath?>()
    val model = tree.model as? AsyncTreeModel ?: return promise.also { it.setError(IllegalStateException("Not an AsyncTreeModel")) }
    model.accept(visitor, true)
      .onSuccess { path ->
        if (path != null) {
          tree.expandPath(path.parentPath)
          tree.scrollPathToVisible(path)
        }
        promise.setResult(path)
      }
      .onError { promise.setError(it) }
    return promise
  }

  @JvmStatic
  fun selectPath(tree: JTree, path: TreePath) {
    tree.selectionPath = path
    tree.scrollPathToVisible(path)
  }
}
