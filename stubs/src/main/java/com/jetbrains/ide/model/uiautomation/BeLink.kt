// Stand-in for the rd UI-automation model's BeLink: a link the client shows; it opens [url] or tells the host it was clicked.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeLink(text: String?, val url: String?) : BeControl() {
  val text: Property<String?> = Property(text)

  val clicked: Signal<Unit> = Signal()
}
