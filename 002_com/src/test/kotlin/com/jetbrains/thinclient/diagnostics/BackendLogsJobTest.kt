/*
 * Checks that the backend log collection job writes the bytes the backend returns into a local
 * file. The test uses a protocol inside the test process with a scripted collectLogs handler.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rdserver.ImmediateScheduler
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.backendLogsModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.FRONTEND_APP_SESSION_KEY
import com.jetbrains.rdclient.client.FrontendClientAppSession
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.nio.file.Files

class BackendLogsJobTest {
  @Test
  fun `the backend's log archive is saved locally`() {
    val app = ApplicationImpl.boot(unitTestMode = true)
    val lifetime = LifetimeDefinition()
    try {
      val protocol = Protocol("frontend", ImmediateScheduler, lifetime)
      // Attaches a frontend session that wraps this protocol to the application before the job
      // runs.
      app.putUserData(FRONTEND_APP_SESSION_KEY, FrontendClientAppSession(protocol, app))
      // Answers each collectLogs call at once with bytes naming the requested project, so the
      // saved file shows which project name was sent.
      protocol.backendLogsModel.collectLogs.set(null, null) { _, projectName -> RdTask.fromResult("logs of $projectName".toByteArray()) }
      val project = ProjectManager.getInstance().defaultProject

      val archive = runBlocking { backendLogsJob(project, lifetime) }

      assertEquals("logs of ${project.name}", Files.readString(archive))
      Files.delete(archive)
    }
    finally {
      // Terminating the lifetime before disposing the application ends the protocol first.
      lifetime.terminate()
      Disposer.dispose(app)
    }
  }
}
