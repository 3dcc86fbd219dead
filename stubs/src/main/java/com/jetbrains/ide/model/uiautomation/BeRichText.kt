// Stand-in for the rd UI-automation model's BeRichText: a label of styled text.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeRichText(initial: RdRichText) : BeAbstractText() {
  val text: Property<RdRichText> = Property(initial)
}
