// Stand-in for the IDE platform's AntialiasingType: the text antialiasing hint of the UI or the editor.
package com.intellij.ide.ui

import java.awt.RenderingHints

enum class AntialiasingType {
  SUBPIXEL, GREYSCALE, OFF;

  companion object {
    /**
     * Always antialiasing on here, whatever inEditor or the chosen type, unlike the platform.
     */
    @JvmStatic
    fun getKeyForCurrentScope(inEditor: Boolean): Any = RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  }
}
