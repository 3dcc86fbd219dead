// Stand-in for the IDE platform's RestoreSelectionListener: when the selection is lost because nodes went
// away, it selects the nearest remaining ancestor of the last selected path.
package com.intellij.ui.tree

import javax.swing.JTree
import javax.swing.event.TreeSelectionEvent
import javax.swing.event.TreeSelectionListener

class RestoreSelectionListener : TreeSelectionListener {
  override fun valueChanged(event: TreeSelectionEvent) {
    val tree = event.source as? JTree ?: return
    if (tree.selectionCount > 0) return
    var path = event.oldLeadSelectionPath?.parentPath ?: return
    while (tree.getRowForPath(path) < 0) path = path.parentPath ?: return
    tree.selectionPath = path
  }
}
