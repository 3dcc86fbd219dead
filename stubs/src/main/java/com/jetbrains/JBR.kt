// Stand-in for the runtime API com.jetbrains.JBR: font metrics through plain AWT.
package com.jetbrains

import java.awt.Font
import java.awt.font.FontRenderContext

object JBR {
  /** Metrics of a font in a rendering context, with exact (fractional) character widths. */
  interface FontMetricsAccessor {
    fun getMetrics(font: Font, context: FontRenderContext): java.awt.FontMetrics

    fun codePointWidth(metrics: java.awt.FontMetrics, codePoint: Int): Float
  }

  private class ContextFontMetrics(font: Font, val context: FontRenderContext) : java.awt.FontMetrics(font) {
    override fun getFontRenderContext(): FontRenderContext = context
  }

  private val fontMetricsAccessor = object : FontMetricsAccessor {
    override fun getMetrics(font: Font, context: FontRenderContext): java.awt.FontMetrics = ContextFontMetrics(font, context)

    override fun codePointWidth(metrics: java.awt.FontMetrics, codePoint: Int): Float =
      metrics.font.getStringBounds(String(Character.toChars(codePoint)), metrics.fontRenderContext).width.toFloat()
  }

  @JvmStatic
  fun getFontMetricsAccessor(): FontMetricsAccessor = fontMetricsAccessor
}
