// Stand-in for the IDE platform's StackingPopupDispatcher: keeps the stack of shown popups.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.components.Service
import com.intellij.openapi.application.ApplicationManager
import java.util.concurrent.CopyOnWriteArrayList

@Service
class StackingPopupDispatcher {
  private val popups = CopyOnWriteArrayList<JBPopup>()

  fun onPopupShown(popup: JBPopup) {
    popups.add(popup)
  }

  fun onPopupHidden(popup: JBPopup) {
    popups.remove(popup)
  }

  val isPopupFocused: Boolean get() = popups.isNotEmpty()

  companion object {
    @JvmStatic
    fun getInstance(): StackingPopupDispatcher = ApplicationManager.getApplication().getService(StackingPopupDispatcher::class.java)
  }
}
