// Stand-in for the rd IDE model's LxWindowEvent: a window event (activation, focus) with the opposite window.
package com.jetbrains.rd.ide.model

data class LxWindowEvent(val id: Int, val opposite: LxWindowRef?) : LxEvent()
