// Stand-in for the IDE platform's AnActionEvent: an action's data context, place and presentation.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.project.Project
import java.awt.event.InputEvent

open class AnActionEvent(
  val dataContext: DataContext,
  val presentation: Presentation,
  val place: String,
  val uiKind: ActionUiKind,
  val inputEvent: InputEvent?,
) {
  val project: Project?
    get() = dataContext.getData(CommonDataKeys.PROJECT)

  fun <T> getData(key: DataKey<T>): T? = dataContext.getData(key)

  companion object {
    @JvmStatic
    fun createEvent(action: AnAction, dataContext: DataContext, presentation: Presentation?, place: String,
                    uiKind: ActionUiKind, event: InputEvent?): AnActionEvent =
      AnActionEvent(dataContext, presentation ?: action.templatePresentation.clone(), place, uiKind, event)
  }
}
