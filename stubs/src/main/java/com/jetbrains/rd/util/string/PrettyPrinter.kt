// Stand-in for the rd framework's com.jetbrains.rd.util.string.PrettyPrinter.
package com.jetbrains.rd.util.string

/** Collects indented text. */
class PrettyPrinter {
  private val builder = StringBuilder()
  private var indent = 0
  private var lineStart = true

  var step: Int = 2

  fun print(text: String) {
    for ((i, line) in text.split('\n').withIndex()) {
      if (i > 0) newLine()
      if (line.isEmpty()) continue
      if (lineStart) builder.append(" ".repeat(indent))
      builder.append(line)
      lineStart = false
    }
  }

  fun println(text: String = "") {
    print(text)
    newLine()
  }

  fun indent(block: PrettyPrinter.() -> Unit) {
    indent += step
    try {
      block()
    }
    finally {
      indent -= step
    }
  }

  private fun newLine() {
    builder.append('\n')
    lineStart = true
  }

  override fun toString(): String = builder.toString()
}
