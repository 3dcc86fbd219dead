// Stand-in for the IDE platform's InternalDecoratorImpl: a tool window's frame, with an optional header above
// its content.
package com.intellij.toolWindow

import com.intellij.openapi.wm.impl.InternalDecorator
import java.awt.BorderLayout
import javax.swing.JComponent

class InternalDecoratorImpl : InternalDecorator() {
  init {
    layout = BorderLayout()
  }

  var headerComponent: JComponent? = null
    set(value) {
      field?.let { remove(it) }
      field = value
      value?.let { add(it, BorderLayout.NORTH) }
    }
}
