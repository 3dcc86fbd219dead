/*
 * Checks that a new client session handles the diagnostics model's backend log request. The test
 * sends the request with a null argument and expects the call to end in a failure within five
 * seconds rather than hang.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.diagnosticsModel
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.openProject
import com.jetbrains.rdserver.remoteProjectSession
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendDiagnosticsHostTest {
  private val app = ApplicationImpl.boot(unitTestMode = true)

  @AfterEach
  fun tearDown() = Disposer.dispose(app)

  @Test
  fun `a new client session answers its client's log request`() = runBlocking {
    val session = remoteProjectSession(openProject("diagnosticsProject")).appSession
    // runCatching keeps either outcome, and withTimeout turns a missing answer after 5000 ms into
    // a TimeoutCancellationException.
    val answer = runCatching { withTimeout(5_000) { session.protocol.diagnosticsModel.getBackendLogs.startSuspending(null) } }
    // the log collection behind the answer stops at its string table, which is not in this source
    val failure = answer.exceptionOrNull()
    // The test passes only on a failure other than a timeout; both a successful answer and a
    // timeout fail it, and the message prints the Result.
    assertTrue(failure != null && failure !is TimeoutCancellationException, "answer: $answer")
  }
}
