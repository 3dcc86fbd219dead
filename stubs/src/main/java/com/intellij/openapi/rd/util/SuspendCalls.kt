// Stand-in for the IDE platform's suspending rd call handlers: a call answered by a coroutine that runs as the caller's client.
@file:JvmName("SuspendCallsKt")
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.impl.setSuspend
import com.jetbrains.rd.util.lifetime.Lifetime

/** Answers each request with [handler], run in a coroutine (cancelled with the call) under the current client id. */
fun <TReq, TRes> IRdEndpoint<TReq, TRes>.setSuspendPreserveClientId(handler: suspend (Lifetime, TReq) -> TRes) =
  setSuspend({ ClientId.current.asContextElement() }, handler)
