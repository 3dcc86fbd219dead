// Stand-in for the rd IDE model's LUX size.
package com.jetbrains.rd.ide.model

data class LxSize(val width: Int, val height: Int)
