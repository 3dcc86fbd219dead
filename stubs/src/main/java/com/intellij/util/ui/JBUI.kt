// Stand-in for the IDE platform's JBUI: sizes and borders (unscaled here).
package com.intellij.util.ui

import java.awt.Dimension
import javax.swing.BorderFactory
import javax.swing.border.Border

object JBUI {
  @JvmStatic
  fun size(width: Int, height: Int): Dimension = Dimension(width, height)

  object Borders {
    @JvmStatic
    fun empty(top: Int, left: Int, bottom: Int, right: Int): Border = BorderFactory.createEmptyBorder(top, left, bottom, right)
  }
}
