// Stand-in for the rd UI-automation model's BeEditorComboBox: an editable drop-down: an editor control plus the values to choose from.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeEditorComboBox(val editor: BeControl) : BeControl() {
  val values: ViewableList<BeControl> = ViewableList()
  val selectedIndex: Property<Int> = Property(-1)
  override val children: List<BeControl> get() = listOf(editor) + values
}
