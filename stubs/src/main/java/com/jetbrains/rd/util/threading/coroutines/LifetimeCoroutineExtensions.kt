// Stand-in for the rd framework's coroutine helpers (com.jetbrains.rd.util.threading.coroutines.launch, startAsync, nextValue).
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

/** Launches in the lifetime's scope: the job is cancelled when the lifetime ends. */
fun Lifetime.launch(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  action: suspend CoroutineScope.() -> Unit,
): Job = coroutineScope.launch(context, start, action)

/** Starts an async computation in the lifetime's scope: cancelled when the lifetime ends. */
fun <T> Lifetime.startAsync(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  action: suspend CoroutineScope.() -> T,
): Deferred<T> = coroutineScope.async(context, start, action)

/** Suspends until the source delivers a value matching [condition] (a property delivers its current value first). */
suspend fun <T> ISource<T>.nextValue(condition: (T) -> Boolean = { true }): T = nextValue(Lifetime.Eternal, condition)

/** Like [nextValue], but cancelled when [lifetime] ends. */
suspend fun <T> ISource<T>.nextValue(lifetime: Lifetime, condition: (T) -> Boolean = { true }): T =
  suspendCancellableCoroutine { continuation ->
    val nested = lifetime.createNested()
    val done = AtomicBoolean(false)
    continuation.invokeOnCancellation { nested.terminate() }
    nested.onTermination {
      if (done.compareAndSet(false, true)) continuation.cancel()
    }
    advise(nested) { value ->
      if (condition(value) && done.compareAndSet(false, true)) {
        continuation.resume(value)
        nested.terminate()
      }
    }
  }
