// Stand-in for the IDE platform's DialogBuilder: a modal OK/Cancel dialog around a panel (a Swing option
// pane); OK runs the panel's validations first. Without a display the dialog is cancelled.
package com.intellij.openapi.ui

import java.awt.Container
import java.awt.GraphicsEnvironment
import javax.swing.JComponent
import javax.swing.JOptionPane

open class DialogBuilder {
  class CustomizableAction(private var text: String) {
    fun setText(text: String) {
      this.text = text
    }

    override fun toString(): String = text
  }

  private var centerPanel: JComponent? = null
  private var title: String? = null
  private var okAction: CustomizableAction? = null
  private var cancelAction: CustomizableAction? = null

  fun setCenterPanel(panel: JComponent) {
    centerPanel = panel
  }

  fun setTitle(title: String?) {
    this.title = title
  }

  fun addOkAction(): CustomizableAction = CustomizableAction("OK").also { okAction = it }

  fun addCancelAction(): CustomizableAction = CustomizableAction("Cancel").also { cancelAction = it }

  fun show(): Int {
    if (GraphicsEnvironment.isHeadless()) return DialogWrapper.CANCEL_EXIT_CODE
    val options = listOfNotNull(okAction, cancelAction).map { it.toString() }.toTypedArray<Any>()
    while (true) {
      val choice = JOptionPane.showOptionDialog(null, centerPanel, title, JOptionPane.OK_CANCEL_OPTION,
                                                JOptionPane.PLAIN_MESSAGE, null, options, options.firstOrNull())
      if (choice != 0 || okAction == null) return DialogWrapper.CANCEL_EXIT_CODE
      val errors = centerPanel?.let(::dialogPanels).orEmpty().flatMap { it.validateAll() }
      if (errors.isEmpty()) return DialogWrapper.OK_EXIT_CODE
      JOptionPane.showMessageDialog(centerPanel, errors.joinToString("\n") { it.message }, title, JOptionPane.ERROR_MESSAGE)
    }
  }

  private fun dialogPanels(container: Container): List<DialogPanel> =
    (if (container is DialogPanel) listOf(container) else emptyList()) +
    container.components.filterIsInstance<Container>().flatMap(::dialogPanels)
}
