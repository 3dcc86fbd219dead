// Stand-in for the rd UI-automation model's BeGrid: controls laid out in rows.
package com.jetbrains.ide.model.uiautomation

class BeGrid(val rows: List<BeControl>) : BeControl() {
  override val children: List<BeControl> get() = rows
}
