// Stand-in for the rd framework's call helpers (com.jetbrains.rd.framework.impl.startAndAdviseSuccess).
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdCall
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
