// Stand-in for the rd UI-automation model's BeLabel: a plain text label.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeLabel(val isHtml: Boolean) : BeAbstractText() {
  val text: Property<String?> = Property(null)
}
