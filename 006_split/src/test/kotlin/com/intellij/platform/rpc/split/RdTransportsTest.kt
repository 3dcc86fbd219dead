/*
 * Checks that RdServerTransport and RdClientTransport, when invoked, return the same protocol
 * instance they were constructed with.
 */
package com.intellij.platform.rpc.split

import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class RdTransportsTest {
  @Test
  fun `both transports hand on the protocol they were built with`() = runBlocking {
    val protocol = Protocol("test", createBackgroundScheduler(Lifetime.Eternal, "test"), Lifetime.Eternal)
    // assertSame compares identity, so a wrapper or copy of the protocol would fail.
    assertSame(protocol, RdServerTransport(protocol)())
    assertSame(protocol, RdClientTransport(protocol)())
  }
}
