package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.getOrCreateExtension
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Signal

/**
 * Port forwarding between the host and a client: the host asks the client's users to confirm a reverse
 * forwarding and has the client open URLs in its browser.
 */
class PortForwardingModel {
  /** Asks whether the client's port may be forwarded to the host; answers true when confirmed. */
  val askReverseForwardingConfirmation: RdCall<Int, Boolean> = RdCall()

  /**
   * Fire and forget: no answer comes back, unlike the confirmation call above.
   */
  val openUrlInBrowser: Signal<String> = Signal()
}

/**
 * One model per protocol, created on first access.
 */
val IProtocol.portForwardingModel: PortForwardingModel
  get() = getOrCreateExtension { PortForwardingModel() }
