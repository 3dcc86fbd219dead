// Stand-in for the IDE platform's ActionUtil: update and perform an action with an event.
package com.intellij.openapi.actionSystem.ex

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.util.Key

object ActionUtil {
  /** Client property of a presentation that holds the actions shown inline with it. */
  @JvmField
  val INLINE_ACTIONS: Key<List<AnAction>> = Key.create("ActionUtil.inlineActions")

  @JvmStatic
  fun updateAction(action: AnAction, e: AnActionEvent) = action.update(e)

  @JvmStatic
  fun performAction(action: AnAction, e: AnActionEvent) = action.actionPerformed(e)

  /** Updates the action in [place] and performs it when it stays enabled and visible. */
  @JvmStatic
  fun invokeAction(action: AnAction, dataContext: DataContext, place: String) {
    val event = AnActionEvent.createEvent(action, dataContext, null, place, ActionUiKind.NONE, null)
    updateAction(action, event)
    if (event.presentation.isEnabledAndVisible) performAction(action, event)
  }
}
