// Stand-in for the rd IDE model's LxInputMethodEvent: text committed by the client's input method.
package com.jetbrains.rd.ide.model

data class LxInputMethodEvent(val text: String, val selectPreviousCharacter: Boolean) : LxEvent()
