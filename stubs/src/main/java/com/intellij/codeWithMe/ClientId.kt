// Stand-in for the IDE platform's ClientId: the client (the host or a remote guest) the current code runs for.
package com.intellij.codeWithMe

import kotlinx.coroutines.asContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  companion object {
    internal val currentId = ThreadLocal<ClientId?>()

    /** The id of the host's own (local) client. */
    @JvmStatic
    val localId: ClientId = ClientId("Host")

    /** The client the current thread works for; the host's when none is set. */
    @JvmStatic
    val current: ClientId
      get() = currentId.get() ?: localId

    /** Runs [action] on behalf of [clientId], even when the thread already works for a client. */
    @JvmStatic
    fun <T> withExplicitClientId(clientId: ClientId?, action: () -> T): T = withClientId(clientId, action)

    /** Runs [action] on behalf of [clientId] and restores the previous client afterwards. */
    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }
  }
}

/** A coroutine context element under which coroutines run on behalf of this client. */
fun ClientId.asContextElement(): CoroutineContext.Element = ClientId.currentId.asContextElement(this)
