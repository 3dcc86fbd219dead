// Stand-in for the IDE platform's AnAction.
package com.intellij.openapi.actionSystem

import javax.swing.Icon

/**
 * Shortcuts here fire only while the component itself has focus, unlike the IDE, which also serves
 * its focused descendants.
 */
abstract class AnAction @JvmOverloads constructor(text: String? = null, description: String? = null, icon: Icon? = null) {
  val templatePresentation: Presentation = Presentation(text).also {
    it.description = description
    it.icon = icon
  }

  open fun update(e: AnActionEvent) {}

  abstract fun actionPerformed(e: AnActionEvent)

  open fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /** Runs this action when one of the shortcuts is pressed in [component] (if the action is enabled). */
  fun registerCustomShortcutSet(shortcutSet: ShortcutSet, component: javax.swing.JComponent?) {
    component ?: return
    val actionKey = Any()
    for (keyStroke in shortcutSet.keyStrokes) component.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(keyStroke, actionKey)
    component.actionMap.put(actionKey, object : javax.swing.AbstractAction() {
      override fun actionPerformed(event: java.awt.event.ActionEvent) {
        val dataContext = DataContext { dataId -> (component as? UiDataProvider)?.let { DataSink.snapshot(it)[dataId] } }
        val actionEvent = AnActionEvent(dataContext, templatePresentation.clone(), "keyboard", ActionUiKind.NONE, null)
        update(actionEvent)
        if (actionEvent.presentation.isEnabled) actionPerformed(actionEvent)
      }
    })
  }
}
