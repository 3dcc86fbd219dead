// Stand-in for the IDE platform's coroutine helpers: the EDT dispatcher and the modality element.
@file:JvmName("CoroutinesKt")
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import java.awt.EventQueue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !EventQueue.isDispatchThread()

  /**
   * Blocks go straight to the AWT event queue, ignoring the context's modality state, unlike the
   * platform's EDT dispatcher.
   */
  override fun dispatch(context: CoroutineContext, block: Runnable) = EventQueue.invokeLater(block)

  override fun toString(): String = "EDT"
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = EdtDispatcher

class ModalityStateElement(val modalityState: ModalityState) : AbstractCoroutineContextElement(Key) {
  companion object Key : CoroutineContext.Key<ModalityStateElement>
}

fun ModalityState.asContextElement(): CoroutineContext = ModalityStateElement(this)
