// Stand-in for the rd UI-automation model's BeComboBox: a drop-down of controls with the selected one.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeComboBox(selected: BeControl) : BeControl() {
  val values: ViewableList<BeControl> = ViewableList()
  val selectedIndex: Property<BeControl> = Property(selected)
  override val children: List<BeControl> get() = values.toList()
}
