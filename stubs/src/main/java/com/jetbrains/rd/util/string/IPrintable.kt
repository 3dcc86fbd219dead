// Stand-in for the rd framework's com.jetbrains.rd.util.string.IPrintable.
package com.jetbrains.rd.util.string

/** Something that can describe itself to a [PrettyPrinter]. */
interface IPrintable {
  fun print(printer: PrettyPrinter)
}
