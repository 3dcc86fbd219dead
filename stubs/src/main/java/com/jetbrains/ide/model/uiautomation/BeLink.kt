// Stand-in for the rd UI-automation model's BeLink: a clickable text.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeLink(text: String) : BeAbstractText() {
  val text: Property<String> = Property(text)
  val clicked: Signal<Unit> = Signal()
}
