// Stand-in for the rd UI-automation model's BeCheckbox: a check box with its text.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeCheckbox(val text: String) : BeControl() {
  val isChecked: Property<Boolean?> = Property(false)
}
