/*
 * Wraps backend log collection as a suspending call that returns the Path from collectBackendLogs,
 * unchanged.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import java.nio.file.Path

internal suspend fun backendLogsJob(project: Project, lifetime: Lifetime): Path =
  collectBackendLogs(project, lifetime)
