package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rd.ide.model.BeBalloonSettings
import javax.swing.JComponent

/** What a balloon shown on a client holds and how it hides. */
class RdBalloonSettings(
  val content: JComponent,
  var title: String? = null,
  val hideOnClickOutside: Boolean = true,
  val hideOnKeyOutside: Boolean = true,
  val fadeoutTime: Long = 0,
) {
  /**
   * The content component stays on this side; the model carries only the title, the two hide rules
   * and the fade-out time.
   */
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title, hideOnClickOutside, hideOnKeyOutside, fadeoutTime)
}
