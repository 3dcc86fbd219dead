// Stand-in for the rd platform's LUX event conversions: client input events made into AWT events for a backend window.
package com.jetbrains.rd.platform.codeWithMe.lux.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.ide.model.LxInputMethodEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxMouseEventBase
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxWindowEvent
import com.jetbrains.rd.ide.model.LxWindowRef
import java.awt.AWTEvent
import java.awt.Component
import java.awt.KeyboardFocusManager
import java.awt.Window
import java.awt.event.InputMethodEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import java.awt.event.WindowEvent
import java.awt.font.TextHitInfo
import java.text.AttributedString
import javax.swing.SwingUtilities

/** The key event for the focus owner of [target] (or [target] itself). */
fun LxKeyEvent.fromLx(clientId: ClientId, target: Window): AWTEvent {
  val source: Component = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner?.takeIf { SwingUtilities.getWindowAncestor(it) == target } ?: target
  return KeyEvent(source, id, `when`, modifiers, keyCode, keyChar, keyLocation)
}

/**
 * The mouse event for the deepest component of [target] under the point; a drag goes to the component of
 * [refEvent] (the press that started it).
 */
fun LxMouseEventBase.fromLx(clientId: ClientId, target: Window, popupTrigger: Boolean, refEvent: MouseEvent?): AWTEvent {
  val id = when (type) {
    LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
    LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
    LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
    LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
    LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
    LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
    LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
    LxMouseEventType.Wheel -> MouseEvent.MOUSE_WHEEL
  }
  val source: Component = refEvent?.component ?: SwingUtilities.getDeepestComponentAt(target, x, y) ?: target
  val point = SwingUtilities.convertPoint(target, x, y, source)
  if (id == MouseEvent.MOUSE_WHEEL) {
    return MouseWheelEvent(source, id, `when`, modifiers, point.x, point.y, clickCount, popupTrigger, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, button)
  }
  return MouseEvent(source, id, `when`, modifiers, point.x, point.y, clickCount, popupTrigger, button)
}

/** The committed text as an input method event for the focus owner of [target]. */
fun LxInputMethodEvent.fromLx(clientId: ClientId, target: Window): AWTEvent {
  val source: Component = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner ?: target
  val text = AttributedString(text).iterator
  return InputMethodEvent(source, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, text, this.text.length, TextHitInfo.leading(0), null)
}

/** The window event for [target], with the opposite window found by [findWindow]. */
fun LxWindowEvent.fromLx(clientId: ClientId, target: Window, findWindow: (LxWindowRef?) -> Window?): AWTEvent =
  WindowEvent(target, id, findWindow(opposite))

/** Sets the (possibly private) field [name] of [target], looked up in its class and superclasses. */
fun setField(target: Any, name: String, value: Any?) {
  val field = generateSequence<Class<*>>(target.javaClass) { it.superclass }.firstNotNullOfOrNull { type ->
    type.declaredFields.firstOrNull { it.name == name }
  } ?: throw NoSuchFieldException(name)
  field.isAccessible = true
  field.set(target, value)
}
