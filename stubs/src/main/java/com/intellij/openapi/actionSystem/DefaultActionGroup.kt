// Stand-in for the IDE platform's DefaultActionGroup: an action group with a mutable list of children.
package com.intellij.openapi.actionSystem

open class DefaultActionGroup : ActionGroup() {
  private val children = ArrayList<AnAction>()

  override fun getChildren(e: AnActionEvent?): Array<AnAction> = synchronized(children) { children.toTypedArray() }

  fun addAll(vararg actions: AnAction) = synchronized(children) { children.addAll(actions) }

  fun removeAll() = synchronized(children) { children.clear() }
}
