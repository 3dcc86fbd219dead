// Stand-in for the IDE platform's Promises: promises already resolved, rejected or cancelled.
package org.jetbrains.concurrency

import java.util.concurrent.CancellationException

object Promises {
  @JvmStatic
  fun <T> resolvedPromise(value: T): Promise<T> = AsyncPromise<T>().also { it.setResult(value) }

  @JvmStatic
  fun <T> rejectedPromise(error: Throwable): Promise<T> = AsyncPromise<T>().also { it.setError(error) }

  @JvmStatic
  fun <T> cancelledPromise(): Promise<T> = rejectedPromise(CancellationException())
}
