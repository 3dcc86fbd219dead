// Stand-in for the IDE platform's ClickListener: here only its synthetic click event, a mouse click made by code.
package com.intellij.ui

import java.awt.Component
import java.awt.event.MouseEvent

abstract class ClickListener {
  class SyntheticClickEvent(source: Component, time: Long, modifiers: Int, x: Int, y: Int, clickCount: Int, popupTrigger: Boolean,
                            button: Int) : MouseEvent(source, MOUSE_CLICKED, time, modifiers, x, y, clickCount, popupTrigger, button)
}
