// Stand-in for the IDE platform's AbstractTreeNode: a node of a project tree, holding a value.
package com.intellij.ide.util.treeView

import com.intellij.openapi.project.Project

abstract class AbstractTreeNode<T : Any>(val project: Project?, private val value: T?) {
  open fun getValue(): T? = value

  abstract fun getChildren(): Collection<AbstractTreeNode<*>>

  open val name: String? get() = value?.toString()

  override fun toString(): String = name ?: ""
}
