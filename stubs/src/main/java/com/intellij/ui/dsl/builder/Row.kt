// Stand-in for the IDE platform's UI DSL Row: a line of cells.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.TextFieldWithBrowseButton
import com.intellij.ui.components.ActionLink
import java.awt.FlowLayout
import java.awt.event.ActionEvent
import javax.swing.BorderFactory
import javax.swing.Icon
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton

class Row internal constructor(private val root: DialogPanel, private val group: ButtonsGroup?, label: String?) {
  internal val panel = JPanel(FlowLayout(FlowLayout.LEFT, 0, 0))

  init {
    // The label is added inline before the row's cells; the IDE's UI DSL puts row labels in a
    // column aligned across rows.
    label?.let { panel.add(JLabel(it)) }
  }

  private fun <T : JComponent> cell(component: T): Cell<T> {
    panel.add(component)
    return Cell(component, root, panel)
  }

  fun label(text: String): Cell<JLabel> = cell(JLabel(text))

  fun comment(text: String): Cell<JLabel> = cell(JLabel(text).apply { foreground = java.awt.Color.GRAY })

  fun icon(icon: Icon): Cell<JLabel> = cell(JLabel(icon))

  fun radioButton(text: String, value: Any? = null): Cell<JRadioButton> =
    cell(JRadioButton(text)).also { group?.add(it.component, value) }

  fun textFieldWithBrowseButton(browseDialogTitle: String? = null): Cell<TextFieldWithBrowseButton> =
    cell(TextFieldWithBrowseButton(browseDialogTitle))

  fun <T> comboBox(items: Collection<T>): Cell<JComboBox<T>> = cell(JComboBox(java.util.Vector(items)))

  fun link(text: String, action: (ActionEvent) -> Unit): Cell<ActionLink> = cell(ActionLink(text) { action(it) })

  fun topGap(topGap: TopGap): Row {
    panel.border = BorderFactory.createEmptyBorder(topGap.pixels, 0, 0, 0)
    return this
  }
}
