/*
 * Adapts a pending response future into a suspend function over a coroutine scope.
 */
package com.intellij.platform.split.connection.network.turn

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.future.await
import org.ice4j.message.Message
import java.util.concurrent.CompletableFuture

private class TurnClientSendRequestResponse(private val responseFuture: CompletableFuture<Message>) :
  suspend (CoroutineScope) -> Message {
  /**
   * The scope is unused; await suspends until completion and rethrows a failed future's exception.
   */
  override suspend fun invoke(scope: CoroutineScope): Message = responseFuture.await()
}
