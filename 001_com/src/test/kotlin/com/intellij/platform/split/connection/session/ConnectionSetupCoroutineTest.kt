/*
 * Runs ConnectionSetupCoroutine with a factory whose connector lambda returns a prepared session.
 * It checks that run hands back that same session together with a deferred chain check. The
 * Connection is a dynamic proxy that answers null to every call, which is enough to build the
 * session.
 */
package com.intellij.platform.split.connection.session

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.property.ConnectionSession
import com.intellij.platform.split.connection.property.ConnectionSession2
import com.intellij.platform.split.connection.wire.flow.logging.Connection
import com.jetbrains.codeWithMe.certpath.CertPathResolver
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConnectionSetupCoroutineTest {
  @Test
  fun `the setup hands back the connector's session while the chain is checked beside it`() = runBlocking<Unit> {
    val connection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Connection::class.java)) { _, _, _ -> null } as Connection
    val session = ConnectionSession2(ConnectionSession("s", ClientId("guest"), "s", connection), LifetimeDefinition())
    // The certificate list holds one single-byte entry, so the check has something to look at,
    // while the resolver is given no paths.
    val factory = ConnectionFactory({ _, _ -> session }, listOf(byteArrayOf(1)), false, CertPathResolver(emptyList()))
    // A supervisor scope lets a failing child such as the check fail alone instead of cancelling
    // the scope that runs the assertions.
    supervisorScope {
      val (opened, check) = ConnectionSetupCoroutine(factory, emptyList()).run(this)
      assertSame(session, opened)
      // the resolver's string table is not in this source: the check fails before it builds a path
      assertTrue(runCatching { check.await() }.isFailure)
    }
  }
}
