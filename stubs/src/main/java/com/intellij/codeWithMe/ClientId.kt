// Stand-in for the IDE platform's ClientId: the client (the host or a remote guest) the current code runs for.
package com.intellij.codeWithMe

import kotlinx.coroutines.asContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  /** A coroutine context element that makes this the current client id in the coroutine. */
  fun asContextElement(): CoroutineContext.Element = currentId.asContextElement(this)

  companion object {
    private val currentId = ThreadLocal<ClientId?>()

    /** The id of the host's own (local) client. */
    @JvmStatic
    val localId: ClientId = ClientId("Host")

    /** The client the current thread works for; the host's when none is set. */
    @JvmStatic
    val current: ClientId
      get() = currentId.get() ?: localId

    internal fun currentOrNull(): ClientId? = currentId.get()

    internal fun setCurrent(clientId: ClientId?) = currentId.set(clientId)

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
