// Stand-in for the rd framework's com.jetbrains.rd.util.LogLevel.
package com.jetbrains.rd.util

enum class LogLevel {
  Trace, Debug, Info, Warn, Error, Fatal
}
