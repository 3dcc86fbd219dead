// Stand-in for the rd IDE model's LxCursor: the mouse cursor shown over a remote window.
package com.jetbrains.rd.ide.model

data class LxCursor(val type: Int)
