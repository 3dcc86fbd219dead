package com.intellij.platform.split.connection.e.v

/** A connection error that ends the connection: no reconnect follows. */
class v(message: String?, cause: Throwable? = null) : Exception(message, cause)
