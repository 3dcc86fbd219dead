// Stand-in for the rd IDE model's LxMouseEventBase: a mouse event at a point of a remote window.
package com.jetbrains.rd.ide.model

abstract class LxMouseEventBase(val type: LxMouseEventType, val x: Int, val y: Int, val `when`: Long, val modifiers: Int, val button: Int,
                                val clickCount: Int) : LxEvent()
