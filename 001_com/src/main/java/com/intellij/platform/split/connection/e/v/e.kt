package com.intellij.platform.split.connection.e.v

/** A connection error after which the connection is tried again. */
class e(message: String?, cause: Throwable? = null) : Exception(message, cause)
