// Stand-in for the IDE platform's IdeFocusManager: the IDE's focus owner and its last focused frame.
package com.intellij.openapi.wm

import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Window

class IdeFocusManager private constructor() {
  val focusOwner: Component? get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

  /**
   * Null here while no window of this application is active, whereas the platform's
   * IdeFocusManager keeps the last focused IDE window.
   */
  val lastFocusedIdeWindow: Window? get() = KeyboardFocusManager.getCurrentKeyboardFocusManager().activeWindow

  /** Gives the focus back to the default component of the focused window. */
  fun requestDefaultFocus(forced: Boolean) {
    lastFocusedIdeWindow?.mostRecentFocusOwner?.requestFocusInWindow()
  }

  companion object {
    private val instance = IdeFocusManager()

    @JvmStatic
    fun getGlobalInstance(): IdeFocusManager = instance
  }
}
