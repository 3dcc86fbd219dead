// Stand-in for the IDE platform's ProjectViewNode: a node of the project view, for a file or something else.
package com.intellij.ide.projectView

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

abstract class ProjectViewNode<T : Any>(project: Project, value: T) : AbstractTreeNode<T>(project, value) {
  /** The file the node stands for, if any. */
  open val virtualFile: VirtualFile? get() = null
}
