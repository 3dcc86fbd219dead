package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.LxTextAntialiasing
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** Which fonts the host lays out text with. */
enum class FontType { UI, Editor, Monospaced }

/** A font as rendered on the client: family kind, style, size, monitor scale and text hints. */
data class FontMetricsKey(
  val fontType: FontType,
  val style: Int,
  val fontSize: Float,
  val monitorScale: Float,
  val antiAliasing: LxTextAntialiasing,
  val fractionalMetrics: Boolean,
)

/** Widths of the ASCII characters, and of a Han and a Hangul character. */
class CharacterAdvances(val advances: FloatArray, val hanAdvance: Float, val hangulAdvance: Float)

/**
 * Advances hold only for the exact key they belong to; another style, size or monitor scale needs
 * its own entry.
 */
class FontMetrics(val key: FontMetricsKey, val advances: CharacterAdvances)

/** How the client renders text, and the metrics of the fonts it uses. */
class RemoteTextRenderingProperties(
  val uiAntiAliasing: LxTextAntialiasing,
  val uiFractionalMetrics: Boolean,
  val editorAntiAliasing: LxTextAntialiasing,
  val editorFractionalMetrics: Boolean,
  val fontMetrics: List<FontMetrics>,
)

/** The host's remote-control session with this client. */
class RemoteControlSession {
  /**
   * Starts null; readers must handle the case where no rendering properties have arrived yet.
   */
  val textRenderingProperties: Property<RemoteTextRenderingProperties?> = Property(null)
  /**
   * A signal keeps no value, so only subscribers present when it fires see these metrics, unlike
   * the property above.
   */
  val additionalFontMetrics: Signal<List<FontMetrics>> = Signal()
}
