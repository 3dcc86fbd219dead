// Stand-in for the rd UI model's title of a client's tool window.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeToolWindowTitle(text: String) {
  val text: Property<String> = Property(text)
}
