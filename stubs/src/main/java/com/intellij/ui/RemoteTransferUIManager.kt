// Stand-in for the IDE platform's RemoteTransferUIManager: client properties by which components opt in or out of
// being shown on a client as remote controls.
package com.intellij.ui

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import javax.swing.JComponent

object RemoteTransferUIManager {
  private val FORBID_BE_CONTROLIZATION_IN_LUX = Key.create<Boolean>("RemoteTransferUIManager.forbidBeControlizationInLux")
  private const val FORBID_BE_CONTROLIZATION_PROPERTY = "RemoteTransferUIManager.forbidBeControlizationInLux"
  private const val WELL_BE_CONTROLIZABLE_PROPERTY = "RemoteTransferUIManager.wellBeControlizable"
  private const val PAINTED_QUICKLY_PROPERTY = "RemoteTransferUIManager.paintedQuickly"

  @JvmStatic
  fun forbidBeControlizationInLux(editor: Editor) = editor.putUserData(FORBID_BE_CONTROLIZATION_IN_LUX, true)

  @JvmStatic
  fun isBeControlizationForbiddenInLux(editor: Editor): Boolean = editor.getUserData(FORBID_BE_CONTROLIZATION_IN_LUX) == true

  @JvmStatic
  fun isBeControlizationForbiddenInLux(component: JComponent): Boolean = component.getClientProperty(FORBID_BE_CONTROLIZATION_PROPERTY) == true

  @JvmStatic
  fun isWellBeControlizable(component: JComponent): Boolean = component.getClientProperty(WELL_BE_CONTROLIZABLE_PROPERTY) == true

  @JvmStatic
  fun isPaintedQuickly(component: JComponent): Boolean = component.getClientProperty(PAINTED_QUICKLY_PROPERTY) == true
}
