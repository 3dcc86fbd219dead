// Stand-in for the IDE platform's coroutine context element that carries a ClientId.
@file:JvmName("ClientIdContextKt")
package com.intellij.codeWithMe

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

class ClientIdContextElement(val clientId: ClientId) : AbstractCoroutineContextElement(Key), ThreadContextElement<ClientId?> {
  companion object Key : CoroutineContext.Key<ClientIdContextElement>

  override fun updateThreadContext(context: CoroutineContext): ClientId? {
    val previous = ClientId.currentOrNull()
    ClientId.setCurrent(clientId)
    return previous
  }

  override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) = ClientId.setCurrent(oldState)
}

/** A context element under which coroutines run on behalf of this client. */
fun ClientId.asContextElement(): CoroutineContext = ClientIdContextElement(this)
