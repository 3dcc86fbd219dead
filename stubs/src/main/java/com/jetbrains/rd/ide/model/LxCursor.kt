// Stand-in for the rd IDE model's LUX cursor, by its AWT type.
package com.jetbrains.rd.ide.model

data class LxCursor(val type: Int)
