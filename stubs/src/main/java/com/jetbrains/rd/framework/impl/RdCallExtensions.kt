// Stand-in for the rd framework's call helpers (com.jetbrains.rd.framework.impl.startAndAdviseSuccess).
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdEndpoint
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime

/** Starts the call and calls [onSuccess] with its value if it succeeds. */
fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseSuccess(request: TReq, onSuccess: (TRes) -> Unit) =
  startAndAdviseSuccess(Lifetime.Eternal, request, onSuccess)

/** Starts the call for [lifetime] and calls [onSuccess] with its value if it succeeds. */
fun <TReq, TRes> IRdCall<TReq, TRes>.startAndAdviseSuccess(lifetime: Lifetime, request: TReq, onSuccess: (TRes) -> Unit) {
  startAndAdviseOn(lifetime, null, request) { result ->
    if (result is RdTaskResult.Success) onSuccess(result.value)
  }
}

/** Answers each call with [handler], run as a coroutine for the call's lifetime, in the [context] taken when the call comes. */
fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspend(
  context: () -> CoroutineContext = { EmptyCoroutineContext },
  handler: suspend (Lifetime, TReq) -> TRes,
) {
  set { lifetime, request ->
    val task = RdTask<TRes>()
    lifetime.coroutineScope.launch(context()) {
      try {
        task.set(handler(lifetime, request))
      }
      catch (e: CancellationException) {
        task.setCancelled()
      }
      catch (e: Throwable) {
        task.setFault(e)
      }
    }
    task
  }
}
