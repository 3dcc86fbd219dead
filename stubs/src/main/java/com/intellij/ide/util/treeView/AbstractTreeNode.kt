// Stand-in for the IDE platform's AbstractTreeNode: a node of a project tree, holding a value.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable

abstract class AbstractTreeNode<T : Any>(val project: Project?, val value: T?) : Navigatable {
  abstract fun getChildren(): Collection<AbstractTreeNode<*>>

  open val name: String? get() = value?.toString()

  override fun toString(): String = name ?: ""
}
