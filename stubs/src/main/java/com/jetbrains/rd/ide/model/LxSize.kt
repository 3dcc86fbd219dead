// Stand-in for the rd IDE model's LxSize: a size of a remote (LUX) window.
package com.jetbrains.rd.ide.model

data class LxSize(val width: Int, val height: Int)
