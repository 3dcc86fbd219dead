// Stand-in for the rd IDE model that carries the frontend's queued requests to the backend, in order, by id.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.util.reactive.Signal

class RdRequestsModel {
  class QueuedRequest(val id: Long, val request: RdRequest)

  val queuedRequest: Signal<QueuedRequest> = Signal()
}

val IProtocol.rdRequestsModel: RdRequestsModel
  get() = getOrCreateExtension { RdRequestsModel() }
