package com.jetbrains.thinclient.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The stage the frontend's connection is in, for whoever shows it. */
object ConnectionStatus {
  class Reporter {
    private val mutableState = MutableStateFlow(ConnectionStateKind.Initial)

    /**
     * Read-only view: only update changes the value. Collectors first get Initial, and setting the
     * same value again emits nothing.
     */
    val state: StateFlow<ConnectionStateKind> get() = mutableState

    fun update(kind: ConnectionStateKind) {
      mutableState.value = kind
    }
  }

  val reporter: Reporter = Reporter()
}
