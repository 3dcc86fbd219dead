// Stand-in for the IDE platform's ClientId: the id of the client (local or remote) on whose behalf code runs.
package com.intellij.codeWithMe

import kotlinx.coroutines.asContextElement
import kotlin.coroutines.CoroutineContext

data class ClientId(val value: String) {
  /** A coroutine context element that makes this the current client id in the coroutine. */
  fun asContextElement(): CoroutineContext.Element = currentId.asContextElement(this)

  companion object {
    private val localId = ClientId("Host")
    internal val currentId = ThreadLocal<ClientId?>()

    @JvmStatic
    val current: ClientId
      get() = currentId.get() ?: localId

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
