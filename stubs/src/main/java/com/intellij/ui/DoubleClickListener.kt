// Stand-in for the IDE platform's DoubleClickListener.
package com.intellij.ui

import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities

abstract class DoubleClickListener {
  protected abstract fun onDoubleClick(event: MouseEvent): Boolean

  fun installOn(component: JComponent) {
    component.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        if (e.clickCount == 2 && SwingUtilities.isLeftMouseButton(e) && onDoubleClick(e)) e.consume()
      }
    })
  }
}
