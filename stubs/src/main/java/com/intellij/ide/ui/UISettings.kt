// Stand-in for the IDE platform's UISettings: the editor's fractional-metrics hint.
package com.intellij.ide.ui

import java.awt.RenderingHints

class UISettings {
  companion object {
    @JvmStatic
    val editorFractionalMetricsHint: Any
      get() = if (java.lang.Boolean.getBoolean("editor.text.fractional.metrics")) RenderingHints.VALUE_FRACTIONALMETRICS_ON
              else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
  }
}
