package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontType
import java.awt.Font
import java.awt.geom.AffineTransform

/** The font's metrics at each monitor scale, with the UI's hints for UI fonts and the editor's for the others. */
internal fun captureScaledMetrics(
  monitorScales: List<Double>,
  reporter: ThinClientFontMetricsReporter,
  editorAntialiasingHint: Any,
  uiAntialiasingHint: Any,
  editorFractionalMetricsHint: Any?,
  uiFractionalMetricsHint: Any?,
  fontType: FontType,
  font: Font,
  fontStyle: Int,
  fontSize: Float,
): List<FontMetrics> = monitorScales.map { scale ->
  val isUi = fontType == FontType.UI
  reporter.captureMetrics(fontType, font, fontStyle, fontSize, AffineTransform.getScaleInstance(scale, scale),
                          if (isUi) uiAntialiasingHint else editorAntialiasingHint,
                          if (isUi) uiFractionalMetricsHint else editorFractionalMetricsHint)
}
