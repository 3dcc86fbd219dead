package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.backendLogsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path

/** Asks the backend for its log archive while [lifetime] lasts and saves it locally; gives its path. */
internal suspend fun collectBackendLogs(project: Project, lifetime: Lifetime): Path {
  val model = getProtocolModel(getFrontendProjectSession(project)).backendLogsModel
  // Suspends until the backend replies, and ending lifetime cancels the request; the project name
  // is sent with it.
  val archive = model.collectLogs.startSuspending(lifetime, project.name)
  return withContext(Dispatchers.IO) {
    // The write runs on the IO dispatcher; this function never deletes the temp file.
    Files.write(Files.createTempFile("${project.name}-backend-logs-", ".zip"), archive)
  }
}
