// Stand-in for the IDE platform's PopupFactoryImpl: here only the editor key of the position a popup is anchored at.
package com.intellij.ui.popup

import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.util.Key

open class PopupFactoryImpl : JBPopupFactory() {
  companion object {
    @JvmField
    val ANCHOR_POPUP_POSITION: Key<VisualPosition> = Key.create("popup.anchor.position")
  }
}
