// Stand-in for the IDE platform's JBPopupFactory: creates popups and finds where to show them.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.ui.awt.RelativePoint
import java.awt.Point
import javax.swing.JList
import javax.swing.JPanel

@Service
open class JBPopupFactory {
  /** The best place for a popup about [dataContext]: the centre of its context component. */
  open fun guessBestPopupLocation(dataContext: DataContext): RelativePoint {
    val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) ?: JPanel()
    return RelativePoint(component, Point(component.width / 2, component.height / 2))
  }

  open fun <T> createPopupChooserBuilder(list: JList<T>): IPopupChooserBuilder<T> = PopupChooserBuilder(list)

  companion object {
    @JvmStatic
    fun getInstance(): JBPopupFactory = ApplicationManager.getApplication().getService(JBPopupFactory::class.java)
  }
}
