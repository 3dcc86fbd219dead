// Stand-in for the IDE platform's NewItemSimplePopupPanel: the "new item" popup's panel (a name field and an optional list of kinds).
package com.intellij.ide.ui.newItemPopup

import com.intellij.util.Consumer
import java.awt.event.InputEvent
import javax.swing.JPanel

open class NewItemSimplePopupPanel : JPanel() {
  /** Runs when the user confirms the new item. */
  var applyAction: Consumer<in InputEvent?> = Consumer { }
}
