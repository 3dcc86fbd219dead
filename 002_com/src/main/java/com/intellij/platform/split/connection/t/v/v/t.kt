package com.intellij.platform.split.connection.t.v.v

import com.jetbrains.rd.framework.RdId
import java.util.concurrent.atomic.AtomicLong

/** The bytes sent and received for one protocol entity. */
class t(val rdid: RdId) {
  val bytesSent = AtomicLong()
  val bytesReceived = AtomicLong()
}
