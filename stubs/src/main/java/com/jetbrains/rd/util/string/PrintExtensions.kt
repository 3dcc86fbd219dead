// Stand-in for the rd framework's printing helpers (com.jetbrains.rd.util.string.printToString).
package com.jetbrains.rd.util.string

/** A readable description of a value. */
fun Any?.printToString(): String = toString()
