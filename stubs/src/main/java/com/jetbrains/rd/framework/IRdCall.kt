// Stand-in for the rd framework's com.jetbrains.rd.framework.IRdCall.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** The calling side of a request/response endpoint. */
interface IRdCall<in TReq, out TRes> {
  /** Starts the call; the task is cancelled if [lifetime] ends first. Results arrive on [responseScheduler] if given. */
  fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler? = null): IRdTask<TRes>

  /** Starts the call and calls [onResult] once with its outcome, on [scheduler] if given. */
  fun startAndAdviseOn(lifetime: Lifetime, scheduler: IScheduler?, request: TReq, onResult: (RdTaskResult<TRes>) -> Unit) {
    val task = start(lifetime, request, scheduler)
    val nested = lifetime.createNested()
    task.result.advise(nested) { result ->
      if (result != null && nested.terminate()) onResult(result)
    }
  }

  /** [startSuspending] for as long as the caller waits. */
  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.Eternal, request)

  /** Starts the call and suspends until its value; throws on cancellation or failure. */
  suspend fun startSuspending(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler? = null): TRes {
    val nested = lifetime.createNested()
    try {
      val task = start(nested, request, responseScheduler)
      return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { nested.terminate() }
        task.result.advise(nested) { result ->
          if (result != null && continuation.isActive) {
            try {
              continuation.resume(result.unwrap())
            }
            catch (t: Throwable) {
              continuation.resumeWithException(t)
            }
          }
        }
      }
    }
    finally {
      nested.terminate()
    }
  }
}
