package com.intellij.platform.split.connection.property

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow

/**
 * The values of an [ObservableProperty] as a flow: the current value first, then every change.
 */
internal class PropertyFlow(private val property: ObservableProperty) : Flow<ConnectionGuard> {
  /**
   * Cold: every collector gets its own subscription and its own first value.
   */
  private val flow = callbackFlow {
    val subscription = LifetimeDefinition()
    // trySend never blocks the property's callback; a value that cannot be sent is dropped.
    property.advise(subscription) { trySend(it) }
    // Ending collection ends the subscription.
    awaitClose { subscription.terminate() }
  }

  override suspend fun collect(collector: FlowCollector<ConnectionGuard>) {
    flow.collect(collector)
  }
}
