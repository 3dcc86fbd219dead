// Stand-in for the IDE platform's IdeKeyboardFocusManagerPeer: the toolkit's keyboard focus state, and focus delivery to a
// lightweight component.
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.Window
import java.awt.event.FocusEvent

class IdeKeyboardFocusManagerPeer {
  @Volatile
  var currentFocusedWindow: Window? = null
    private set

  @Volatile
  var currentFocusOwner: Component? = null
    private set

  fun setCurrentFocusedWindow(window: Window?) {
    currentFocusedWindow = window
  }

  companion object {
    /** Moves the focus from [currentFocus] to [lightweightChild] of [window] by sending the focus events. */
    @JvmStatic
    fun deliverFocus(currentFocus: Component?, lightweightChild: Component, window: Window, temporary: Boolean,
                     focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
      val peer = IdeToolkit.getInstance().keyboardFocusManagerPeer
      if (!focusedWindowChangeAllowed && peer.currentFocusedWindow != null && peer.currentFocusedWindow != window) return false
      currentFocus?.dispatchEvent(FocusEvent(currentFocus, FocusEvent.FOCUS_LOST, temporary, lightweightChild, cause))
      peer.currentFocusOwner = lightweightChild
      lightweightChild.dispatchEvent(FocusEvent(lightweightChild, FocusEvent.FOCUS_GAINED, temporary, currentFocus, cause))
      return true
    }
  }
}
