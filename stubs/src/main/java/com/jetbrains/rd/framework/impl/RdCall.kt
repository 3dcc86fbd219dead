// Stand-in for the rd framework's com.jetbrains.rd.framework.impl.RdCall.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

/**
 * An in-process call endpoint: [start] runs the handler installed with [set] (there is no wire) and
 * completes the returned task with its result. Without a handler the task stays pending until the
 * caller's lifetime ends, then it is cancelled.
 */
open class RdCall<TReq, TRes> : IRdCall<TReq, TRes>, IRdEndpoint<TReq, TRes> {
  @Volatile
  private var handler: ((Lifetime, TReq) -> RdTask<TRes>)? = null
  @Volatile
  private var handlerScheduler: IScheduler? = null

  override fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handlerScheduler = handlerScheduler
    this.handler = handler
  }

  override fun start(lifetime: Lifetime, request: TReq, responseScheduler: IScheduler?): IRdTask<TRes> {
    val task = RdTask<TRes>()
    val callLifetime = lifetime.createNested()
    val deliver: (RdTaskResult<TRes>) -> Unit = { result ->
      if (responseScheduler == null) task.complete(result) else responseScheduler.queue { task.complete(result) }
    }
    callLifetime.onTermination { if (!task.isCompleted) deliver(RdTaskResult.Cancelled()) }
    val currentHandler = handler ?: return task
    val run: () -> Unit = {
      try {
        currentHandler(callLifetime, request).result.advise(callLifetime) { result ->
          if (result != null) {
            deliver(result)
            callLifetime.terminate()
          }
        }
      }
      catch (t: Throwable) {
        deliver(RdTaskResult.Fault(t))
        callLifetime.terminate()
      }
    }
    handlerScheduler?.queue(run) ?: run()
    return task
  }
}
