// Stand-in for the rd UI-automation model's BeSpanGrid: a named grid of rows of cells.
package com.jetbrains.ide.model.uiautomation

class BeSpanGrid(val name: String, val rows: List<List<BeSpanGridCell>>) : BeControl() {
  override val children: List<BeControl> get() = rows.flatten().map { it.content }
}
