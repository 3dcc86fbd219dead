// Stand-in for the rd IDE model's rendered frame of a LUX panel: ARGB pixels, row by row.
package com.jetbrains.rd.ide.model

class LxBitmap(val width: Int, val height: Int, val pixels: IntArray)
