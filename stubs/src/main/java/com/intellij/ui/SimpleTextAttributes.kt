// Stand-in for the IDE platform's SimpleTextAttributes: the style and colour of a piece of text.
package com.intellij.ui

import java.awt.Color

class SimpleTextAttributes(val style: Int, val fgColor: Color?) {
  companion object {
    const val STYLE_PLAIN: Int = 0

    @JvmField
    val GRAY_ATTRIBUTES: SimpleTextAttributes = SimpleTextAttributes(STYLE_PLAIN, Color.GRAY)
  }
}
