// Stand-in for the IDE platform's suspending rd call handlers: a call answered by a coroutine that runs as the caller's client.
@file:JvmName("SuspendCallsKt")
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/** Answers each request with [handler], run in a coroutine (cancelled with the call) under the current client id. */
fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) {
  set { lifetime, request ->
    val task = RdTask<TRes>()
    val job = CoroutineScope(Dispatchers.Default + Job() + ClientId.current.asContextElement()).launch {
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
    lifetime.onTermination { job.cancel() }
    task
  }
}
