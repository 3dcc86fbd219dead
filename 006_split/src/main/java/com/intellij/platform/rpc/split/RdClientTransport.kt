package com.intellij.platform.rpc.split

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.Protocol

/**
 * Provides an already created [Protocol] instance on client side.
 */
internal class RdClientTransport(
  private val protocol: Protocol,
) : suspend () -> IProtocol {
  override suspend operator fun invoke(): IProtocol {
    return protocol
  }
}
