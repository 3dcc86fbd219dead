// Stand-in for the IDE platform's StackingPopupDispatcher. The stand-in IDE shows no popup stack of its own:
// a hidden popup needs no bookkeeping.
package com.intellij.openapi.ui.popup

import com.intellij.openapi.components.Service
import com.intellij.openapi.application.ApplicationManager

@Service
class StackingPopupDispatcher {
  fun onPopupHidden(popup: JBPopup) {}

  companion object {
    @JvmStatic
    fun getInstance(): StackingPopupDispatcher = ApplicationManager.getApplication().getService(StackingPopupDispatcher::class.java)
  }
}
