// Stand-in for the rd IDE model's LUX point.
package com.jetbrains.rd.ide.model

data class LxPoint(val x: Int, val y: Int)
