/*
 * Takes a response, stores its lifetime attribute in the client, then returns the message itself
 * unchanged.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import org.ice4j.message.Message

internal class TurnClientRefreshWithNonceRequest(private val client: TurnClient) : suspend (Message) -> Message {
  override suspend fun invoke(response: Message): Message {
    // The update runs before the return, so the client holds the new lifetime first.
    client.updateAllocationLifetime(TurnAttributeCollector.getLifetime(response))
    return response
  }
}
