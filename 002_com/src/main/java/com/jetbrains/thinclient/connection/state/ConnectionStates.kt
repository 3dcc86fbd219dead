/*
 * Keeps one shared instance, created eagerly and reached through getInstance. splitConnection
 * evaluates Y.l.t() again on each call and stores nothing.
 */
package com.jetbrains.thinclient.connection.state

import com.intellij.platform.split.connection.e.Y

/** The frontend's connection states. */
class ConnectionStates private constructor() {
  fun splitConnection(): Y = Y.l.t()

  companion object {
    private val instance = ConnectionStates()

    @JvmStatic
    fun getInstance(): ConnectionStates = instance
  }
}
