// Stand-in for the rd IDE model's LxLuxWindowRef: a remote (LUX) window, by its id.
package com.jetbrains.rd.ide.model

data class LxLuxWindowRef(val id: Int) : LxWindowRef()
