// Stand-in for the rd UI-automation model's BeTextBox: an editable one-line text field.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeTextBox : BeControl() {
  val text: Property<String> = Property("")
}
