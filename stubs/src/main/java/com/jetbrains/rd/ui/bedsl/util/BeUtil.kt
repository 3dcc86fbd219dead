// Stand-in for the rd UI DSL's BeUtil: conversions between Swing values and the remote UI model.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.util.ui.JBUIScale

object BeUtil {
  /** A scaled Swing length in unscaled model pixels. */
  @JvmStatic
  fun descale(value: Int): Int = Math.round(value / JBUIScale.scale(1f))
}
