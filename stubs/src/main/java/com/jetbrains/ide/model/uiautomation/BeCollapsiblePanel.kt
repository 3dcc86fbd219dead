// Stand-in for the rd UI-automation model's BeCollapsiblePanel: a titled panel the user can fold.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeCollapsiblePanel(val content: BeControl, val title: String, expanded: Boolean) : BeControl() {
  private val expanded = Property(expanded)

  fun isExpanded(): IProperty<Boolean> = expanded

  override val children: List<BeControl> get() = listOf(content)
}
