// Stand-in for the rd platform's conversions between AWT text rendering hints and their model values.
@file:JvmName("RenderingHintModelsKt")
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxTextAntialiasing
import java.awt.RenderingHints

/**
 * Converts AWT text hints to model values and back; null or default antialiasing maps to Off, and
 * any unlisted value to Subpixel.
 */
fun textAntiAliasingHintToLx(hint: Any?): LxTextAntialiasing = when (hint) {
  RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT, null -> LxTextAntialiasing.Off
  RenderingHints.VALUE_TEXT_ANTIALIAS_ON, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP -> LxTextAntialiasing.Greyscale
  else -> LxTextAntialiasing.Subpixel
}

fun toAwtHint(antialiasing: LxTextAntialiasing): Any = when (antialiasing) {
  LxTextAntialiasing.Off -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  LxTextAntialiasing.Greyscale -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  LxTextAntialiasing.Subpixel -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
}

fun fractionalMetricsEnabled(hint: Any?): Boolean = hint == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun fractionalMetricsAwtHint(enabled: Boolean): Any =
  if (enabled) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
