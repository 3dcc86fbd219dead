// Stand-in for the IDE platform's PopupHandler: a context menu of an action group. The stand-in IDE has no
// action groups; the group id is kept on the component.
package com.intellij.ui

import javax.swing.JComponent

object PopupHandler {
  @JvmStatic
  fun installPopupMenu(component: JComponent, groupId: String, place: String) {
    component.putClientProperty("PopupHandler.group", groupId to place)
  }
}
