// Stand-in for the rd UI-automation model's BeGrid: controls laid out in rows.
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.ViewableList

class BeGrid(rows: List<BeControl>) : BeControl() {
  /** The rows; the client follows their changes. */
  val rows: ViewableList<BeControl> = ViewableList<BeControl>().also { it.addAll(rows) }

  override val children: List<BeControl> get() = rows.toList()
}
