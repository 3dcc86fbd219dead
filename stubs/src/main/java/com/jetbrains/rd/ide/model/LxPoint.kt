// Stand-in for the rd IDE model's LxPoint: a point of a remote (LUX) window.
package com.jetbrains.rd.ide.model

data class LxPoint(val x: Int, val y: Int)
