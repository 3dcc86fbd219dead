// Stand-in for the rd framework's com.jetbrains.rd.util.RdDefaultErrorLoggerHolder.
package com.jetbrains.rd.util

/** Holds the logger that rd uses to report errors nobody else handles (e.g. failing termination actions). */
object RdDefaultErrorLoggerHolder {
  @JvmStatic
  fun getDefaultErrorLogger(): Logger = StdErrLogger

  private object StdErrLogger : Logger {
    override fun log(level: LogLevel, message: Any?, throwable: Throwable?) {
      if (!isEnabled(level)) return
      System.err.println("[rd ${level.name.uppercase()}] ${message ?: ""}")
      throwable?.printStackTrace()
    }

    override fun isEnabled(level: LogLevel): Boolean = level >= LogLevel.Warn
  }
}
