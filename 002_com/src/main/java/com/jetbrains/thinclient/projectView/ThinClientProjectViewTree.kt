package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.project.Project
import javax.swing.JTree
import javax.swing.tree.TreeModel

/** The tree of a remote project view pane; its data are the selected nodes. */
internal class ThinClientProjectViewTree(val project: Project, model: TreeModel) : JTree(model), UiDataProvider {
  override fun uiDataSnapshot(sink: DataSink) {
    // With no selection the value is null, not an empty array; each item is the last node of its
    // path.
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectionPaths?.map { it.lastPathComponent }?.toTypedArray()
  }
}
