// Stand-in for the rd IDE model's LxKeyEvent: a key event.
package com.jetbrains.rd.ide.model

data class LxKeyEvent(val id: Int, val `when`: Long, val modifiers: Int, val keyCode: Int, val keyChar: Char, val keyLocation: Int) : LxEvent()
