// Stand-in for the IDE platform's JBColor: colours (one for light and dark themes here).
package com.intellij.ui

import java.awt.Color

open class JBColor(rgb: Int) : Color(rgb) {
  companion object {
    @JvmField val MAGENTA: Color = Color.MAGENTA
  }
}
