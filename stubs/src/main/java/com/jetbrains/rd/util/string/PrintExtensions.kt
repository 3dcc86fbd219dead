// Stand-in for the rd framework's printing helpers (com.jetbrains.rd.util.string.printToString).
package com.jetbrains.rd.util.string

/** A readable description: [IPrintable]s print themselves, anything else uses toString(). */
fun Any?.printToString(): String = when (this) {
  is IPrintable -> PrettyPrinter().also { print(it) }.toString()
  else -> toString()
}
