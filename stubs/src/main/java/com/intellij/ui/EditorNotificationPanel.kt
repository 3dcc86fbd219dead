// Stand-in for the IDE platform's EditorNotificationPanel: a coloured strip with a text and a close button.
package com.intellij.ui

import java.awt.BorderLayout
import java.awt.Color
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel

open class EditorNotificationPanel(background: Color?) : JPanel(BorderLayout()) {
  private val label = JLabel()
  private val closeButton = JButton("x")

  init {
    this.background = background
    add(label, BorderLayout.CENTER)
  }

  fun setText(text: String) {
    label.text = text
  }

  fun setCloseAction(action: Runnable) {
    closeButton.addActionListener { action.run() }
    add(closeButton, BorderLayout.EAST)
  }
}
