// Stand-in for the rd IDE model's LxMouseEvent: a mouse button or move event.
package com.jetbrains.rd.ide.model

class LxMouseEvent(type: LxMouseEventType, x: Int, y: Int, `when`: Long, modifiers: Int, button: Int, clickCount: Int) :
  LxMouseEventBase(type, x, y, `when`, modifiers, button, clickCount)
