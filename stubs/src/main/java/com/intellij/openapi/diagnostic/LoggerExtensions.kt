// Stand-in for the IDE platform's Kotlin logger helpers.
@file:JvmName("LoggerKt")
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)

inline fun Logger.debug(e: Throwable? = null, lazyMessage: () -> String) {
  if (isDebugEnabled) debug(lazyMessage(), e)
}

inline fun Logger.trace(lazyMessage: () -> String) {
  if (isTraceEnabled) trace(lazyMessage())
}

fun <T> Result<T>.getOrLogException(logger: Logger): T? =
  onFailure { logger.error(it) }.getOrNull()
