package com.intellij.platform.split.connection.flow

/**
 * What a waiter of the connection flow works on: the connection whose state it follows.
 */
internal class Lifetimes(val connectionOf: Connection) {
  companion object {
    // Token of an opaque check in front of the reconnect delay; the normal path finds none.
    fun skipToken(): Any? = null
  }
}
