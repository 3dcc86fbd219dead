/*
 * Suspending internal entry point that delegates unchanged to collectLocalLogs for the project and
 * returns its path.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.project.Project
import java.nio.file.Path

/**
 * Adds no error handling, so any failure from collectLocalLogs reaches the caller.
 */
internal suspend fun collectLocalLogsJob(project: Project): Path = collectLocalLogs(project)
