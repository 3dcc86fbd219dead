/*
 * Holds the suspended state of a connection's connect loop. On resume it stores the result, marks
 * the state as resumed and re-enters runConnectLoop with itself. The suppression lets it extend
 * the library-internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.intellij.platform.split.connection.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class PollContinuation(
  private val connection: SocketConnection,
  continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
  var attempt: Long = 0
  var prevTime: Long = 0
  var result: Any? = null
  var state: Int = 0

  override fun invokeSuspend(result: Result<Any?>): Any? {
    // Stored as the Result wrapper, which the loop unpacks after re-entry.
    this.result = result
    // Sign bit tells the connect loop that it is being resumed
    this.state = this.state or Int.MIN_VALUE
    return connection.runConnectLoop(this)
  }
}
