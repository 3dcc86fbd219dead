// Stand-in for the IDE platform's ActionLink: a button that looks like a link.
package com.intellij.ui.components

import java.awt.event.ActionListener
import javax.swing.JButton

open class ActionLink(text: String? = null, listener: ActionListener? = null) : JButton(text) {
  init {
    isBorderPainted = false
    isContentAreaFilled = false
    listener?.let { addActionListener(it) }
  }
}
