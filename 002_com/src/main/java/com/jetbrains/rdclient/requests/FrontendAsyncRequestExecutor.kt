/*
 * Gives each session one executor, kept in the session's user data, which numbers requests from an
 * AtomicLong and fires each with its id on the protocol's queued-request signal.
 */
package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdRequestsModel
import com.jetbrains.rd.ide.model.rdRequestsModel
import com.jetbrains.rdclient.client.protocol
import java.util.concurrent.atomic.AtomicLong

/** Queues the frontend's requests for the backend of one session, numbering them in order. */
class FrontendAsyncRequestExecutor private constructor(private val session: ClientAppSession) {
  private val lastId = AtomicLong(-1)

  /** The id of the request queued last, or -1 before the first. */
  val lastQueuedRequest: Long
    get() = lastId.get()

  fun submitRequest(request: FrontendSimpleRequest) {
    // The counter starts at -1, so the first request gets id 0; incrementAndGet keeps ids unique
    // and increasing across threads.
    val id = lastId.incrementAndGet()
    LOG.debug("Request $id: ${request.debugDescription()}")
    session.protocol.rdRequestsModel.queuedRequest.fire(RdRequestsModel.QueuedRequest(id, request.createModel()))
  }

  companion object {
    private val LOG = logger<FrontendAsyncRequestExecutor>()
    private val KEY = Key.create<FrontendAsyncRequestExecutor>("frontend async request executor")

    @JvmStatic
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor = synchronized(session) {
      // Locking on the session makes lookup and store one step, so concurrent callers share a
      // single executor.
      session.getUserData(KEY) ?: FrontendAsyncRequestExecutor(session).also { session.putUserData(KEY, it) }
    }
  }
}
