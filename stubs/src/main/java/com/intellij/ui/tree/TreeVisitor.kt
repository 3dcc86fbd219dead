// Stand-in for the IDE platform's TreeVisitor: decides, path by path, where a tree walk goes.
package com.intellij.ui.tree

import javax.swing.tree.TreePath

fun interface TreeVisitor {
  enum class Action { INTERRUPT, CONTINUE, SKIP_CHILDREN, SKIP_SIBLINGS }

  fun visit(path: TreePath): Action
}
