package com.intellij.platform.split.connection.wire

/** The state of a wire. */
sealed interface WireEvent

/**
 * One instance per state, so states compare by identity and a when over WireEvent can be
 * exhaustive.
 */
object WireConnecting : WireEvent

object WireConnected : WireEvent

object WireDisconnected : WireEvent
