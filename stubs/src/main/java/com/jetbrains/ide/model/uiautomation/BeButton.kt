// Stand-in for the rd UI-automation model's BeButton: a push button.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeButton(text: String) : BeControl() {
  val text: Property<String> = Property(text)
  val pressed: Signal<Unit> = Signal()
}
