// Stand-in for the IDE platform's JBTextField: a text field that shows a hint while it is empty.
package com.intellij.ui.components

import com.intellij.util.ui.StatusText
import java.awt.Graphics
import javax.swing.JTextField

open class JBTextField(text: String? = null) : JTextField(text) {
  val emptyText: StatusText = StatusText()

  constructor(columns: Int) : this(null) {
    this.columns = columns
  }

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    if (text.isEmpty() && emptyText.text.isNotEmpty()) {
      g.color = disabledTextColor
      g.drawString(emptyText.text, insets.left, insets.top + g.fontMetrics.ascent)
    }
  }
}
