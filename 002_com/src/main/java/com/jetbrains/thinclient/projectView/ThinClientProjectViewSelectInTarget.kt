/*
 * Finds a file's node in the pane by comparing paths and asks the pane to select it. A file
 * without a node gives a rejected promise.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.tree.TreePath

/** Selects a file in a remote project view pane. */
internal class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath?> {
    // Scans all nodes on each call, and the first node whose filePath equals the file's path wins.
    val node = pane.binding.model.nodes.values.firstOrNull { it.filePath == file.path }
               ?: return Promises.rejectedPromise(IllegalArgumentException("${file.path} is not in ${pane.title}"))
    return pane.select(node.id, requestFocus)
  }

  override fun toString(): String = pane.title
}
