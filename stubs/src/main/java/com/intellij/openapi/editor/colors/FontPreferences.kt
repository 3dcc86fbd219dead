// Stand-in for the IDE platform's FontPreferences: the editor font family and its sizes.
package com.intellij.openapi.editor.colors

open class FontPreferences(val fontFamily: String = "Monospaced", private val size: Float = 13f) {
  val regularSubFamily: String? get() = null
  val boldSubFamily: String? get() = null

  /**
   * Ignores the family; every family gets the same size.
   */
  fun getSize2D(fontFamily: String): Float = size
}
