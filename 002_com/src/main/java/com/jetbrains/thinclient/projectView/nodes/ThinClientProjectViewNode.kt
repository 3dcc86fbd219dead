/*
 * Presents a remote project-view node model as a platform tree node. Its children are found on
 * demand in the pane model's flat node map.
 */
package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.codeWithMe.model.ProjectViewNodeModel
import com.jetbrains.codeWithMe.model.ProjectViewPaneModel

/** A node of a remote project view; the root has no [descriptor]. */
internal class ThinClientProjectViewNode(
  project: Project?,
  val paneModel: ProjectViewPaneModel,
  val descriptor: ProjectViewNodeModel?,
) : AbstractTreeNode<ProjectViewNodeModel>(project, descriptor) {
  val id: Int? get() = descriptor?.id

  override val name: String? get() = descriptor?.name

  val virtualFile: VirtualFile? get() = descriptor?.filePath?.let(::VirtualFile)

  /**
   * Scans the whole map on every call. The root's null id matches the nodes whose parentId is
   * null.
   */
  override fun getChildren(): Collection<AbstractTreeNode<*>> =
    paneModel.nodes.values.filter { it.parentId == id }.map { ThinClientProjectViewNode(project, paneModel, it) }
}
