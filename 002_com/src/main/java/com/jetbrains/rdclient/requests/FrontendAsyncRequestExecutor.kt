package com.jetbrains.rdclient.requests

import com.jetbrains.rdclient.client.FrontendAppSession
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicLong

/** Sends a frontend session's requests to the backend in the order they were queued. */
class FrontendAsyncRequestExecutor private constructor() {
  private val lastQueuedRequestId = AtomicLong(-1L)

  /** Id of the last request queued, -1 before the first. */
  val lastQueuedRequest: Long
    get() = lastQueuedRequestId.get()

  companion object {
    private val executors = Collections.synchronizedMap(WeakHashMap<FrontendAppSession, FrontendAsyncRequestExecutor>())

    fun getInstance(session: FrontendAppSession): FrontendAsyncRequestExecutor =
      executors.getOrPut(session) { FrontendAsyncRequestExecutor() }
  }
}
