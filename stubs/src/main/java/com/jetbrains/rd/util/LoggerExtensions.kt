// Stand-in for the rd framework's logger helpers (com.jetbrains.rd.util.error and friends).
package com.jetbrains.rd.util

fun Logger.error(message: Any?, throwable: Throwable? = null) = log(LogLevel.Error, message, throwable)

fun Logger.error(throwable: Throwable) = log(LogLevel.Error, throwable.message, throwable)

fun Logger.warn(message: Any?, throwable: Throwable? = null) = log(LogLevel.Warn, message, throwable)
