// Stand-in for the rd IDE model's LUX rectangle.
package com.jetbrains.rd.ide.model

data class LxRect(val x: Int, val y: Int, val width: Int, val height: Int)
