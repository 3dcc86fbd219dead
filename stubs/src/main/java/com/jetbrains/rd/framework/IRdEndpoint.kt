// Stand-in for the rd framework's com.jetbrains.rd.framework.IRdEndpoint.
package com.jetbrains.rd.framework

import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler

/** The answering side of a request/response endpoint. */
interface IRdEndpoint<TReq, TRes> {
  /** Installs the handler; it runs on [handlerScheduler] if given, with a lifetime that ends when the call is cancelled. */
  fun set(cancellationScheduler: IScheduler? = null, handlerScheduler: IScheduler? = null, handler: (Lifetime, TReq) -> RdTask<TRes>)

  /** Installs a handler that answers at once. */
  fun set(handler: (TReq) -> TRes) = set(null, null) { _, request -> RdTask.fromResult(handler(request)) }
}
