// Stand-in for the rd UI DSL's BeUtil: conversions between Swing values and the remote UI model.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ide.model.BeUiPosition

object BeUtil {
  /** A scaled Swing length in unscaled model pixels. */
  @JvmStatic
  fun descale(value: Int): Int = Math.round(value / JBUI.scale(1f))

  /** The model side of a balloon position; null stays null. */
  @JvmStatic
  fun toBePosition(position: Balloon.Position?): BeUiPosition? = when (position) {
    null -> null
    Balloon.Position.below -> BeUiPosition.Below
    Balloon.Position.above -> BeUiPosition.Above
    Balloon.Position.atLeft -> BeUiPosition.Left
    Balloon.Position.atRight -> BeUiPosition.Right
  }
}
