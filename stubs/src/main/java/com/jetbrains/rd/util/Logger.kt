// Stand-in for the rd framework's com.jetbrains.rd.util.Logger.
package com.jetbrains.rd.util

interface Logger {
  fun log(level: LogLevel, message: Any?, throwable: Throwable?)
  fun isEnabled(level: LogLevel): Boolean
}
