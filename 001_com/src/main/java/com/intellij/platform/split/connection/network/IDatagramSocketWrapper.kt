package com.intellij.platform.split.connection.network

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress

/**
 * A datagram socket shared by several users: each one listens to the packets of the address it talks to.
 */
interface IDatagramSocketWrapper {
  val localAddress: InetSocketAddress

  /**
   * Sends from [localAddress], the one socket that all users share.
   */
  fun send(data: ByteArray, address: InetSocketAddress)

  /** Calls [handler] with every packet that comes from [address] while [lifetime] lives. */
  fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit)
}
