// Stand-in for the IDE platform's ActionUpdater: updates the actions of a group in a place and caches, per action,
// its presentation ("presentation") and, for a group, its visible children ("children").
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation

class ActionUpdater(private val dataContext: DataContext, private val place: String) : SuspendingUpdateSessionInternal {
  private val cache = LinkedHashMap<Pair<AnAction, String>, Any>()

  override suspend fun presentation(action: AnAction): Presentation = synchronized(cache) {
    cache.getOrPut(action to PRESENTATION) {
      val event = AnActionEvent.createEvent(action, dataContext, action.templatePresentation.clone(), place, ActionUiKind.NONE, null)
      action.update(event)
      event.presentation
    } as Presentation
  }

  /** Updates [group] and its children, down the visible subgroups, and returns its visible children. */
  suspend fun expandActionGroup(group: ActionGroup): List<AnAction> {
    presentation(group)
    val children = group.getChildren(null).filter { presentation(it).isVisible }
    synchronized(cache) { cache[group to CHILDREN] = children }
    children.filterIsInstance<ActionGroup>().forEach { expandActionGroup(it) }
    return children
  }

  override fun visitCaches(visitor: (action: AnAction, key: String, value: Any) -> Unit) {
    synchronized(cache) { cache.entries.toList() }.forEach { (key, value) -> visitor(key.first, key.second, value) }
  }

  companion object {
    const val PRESENTATION: String = "presentation"
    const val CHILDREN: String = "children"
  }
}
