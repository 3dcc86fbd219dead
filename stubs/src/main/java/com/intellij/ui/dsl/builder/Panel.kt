// Stand-in for the IDE platform's UI DSL Panel: rows and nested panels laid out top to bottom.
package com.intellij.ui.dsl.builder

import com.intellij.openapi.ui.DialogPanel
import javax.swing.BoxLayout
import javax.swing.JPanel

open class Panel internal constructor(
  internal val root: DialogPanel,
  internal val container: JPanel,
  private val group: ButtonsGroup? = null,
) {
  fun row(label: String? = null, init: Row.() -> Unit): Row {
    val row = Row(root, group, label)
    row.init()
    container.add(row.panel)
    return row
  }

  fun panel(init: Panel.() -> Unit): Panel = nested(null, init)

  /**
   * The spacing configuration is ignored here; the IDE's UI DSL lays the block out with the given
   * gaps.
   */
  fun customizeSpacingConfiguration(spacingConfiguration: IntelliJSpacingConfiguration, init: Panel.() -> Unit) {
    nested(null, init)
  }

  fun buttonsGroup(title: String? = null, init: Panel.() -> Unit): ButtonsGroup {
    val buttonsGroup = ButtonsGroup(root)
    if (!title.isNullOrEmpty()) row { label(title) }
    nested(buttonsGroup, init)
    return buttonsGroup
  }

  private fun nested(buttonsGroup: ButtonsGroup?, init: Panel.() -> Unit): Panel {
    val panel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
    val nested = Panel(root, panel, buttonsGroup ?: group)
    nested.init()
    container.add(panel)
    return nested
  }
}
