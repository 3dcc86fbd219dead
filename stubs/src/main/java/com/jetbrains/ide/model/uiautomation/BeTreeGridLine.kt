// Stand-in for the rd UI-automation model's BeTreeGridLine: one row of a tree grid, with its child rows.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.Property

class BeTreeGridLine(val content: BeControl?, override val children: MutableList<BeTreeGridLine> = ArrayList()) : BeControl() {
  val isSelected: Property<Boolean> = Property(false)
}
