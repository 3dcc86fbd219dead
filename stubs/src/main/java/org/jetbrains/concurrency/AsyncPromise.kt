// Stand-in for the IDE platform's AsyncPromise: a promise completed once by setResult or setError.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionException
import java.util.function.Consumer

open class AsyncPromise<T> : Promise<T> {
  private val future = CompletableFuture<T>()

  fun setResult(result: T) {
    future.complete(result)
  }

  fun setError(error: Throwable) {
    future.completeExceptionally(error)
  }

  override fun onSuccess(handler: Consumer<in T>): Promise<T> {
    future.thenAccept(handler)
    return this
  }

  override fun onError(handler: Consumer<in Throwable>): Promise<T> {
    future.exceptionally { error -> handler.accept((error as? CompletionException)?.cause ?: error); null }
    return this
  }
}
