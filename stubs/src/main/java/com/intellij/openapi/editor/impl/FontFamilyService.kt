// Stand-in for the IDE platform's FontFamilyService: a font of a family, style and size (sub-families are ignored).
package com.intellij.openapi.editor.impl

import java.awt.Font

object FontFamilyService {
  @JvmStatic
  fun getFont(family: String, regularSubFamily: String?, boldSubFamily: String?, style: Int, size: Float): Font =
    Font(family, style, 1).deriveFont(size)
}
