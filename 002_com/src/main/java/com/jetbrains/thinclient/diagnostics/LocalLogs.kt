package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import com.intellij.util.io.Compressor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path

/** Packs the frontend's log folder into a zip archive and gives its path. */
internal suspend fun collectLocalLogs(project: Project): Path = withContext(Dispatchers.IO) {
  val logDir = PathManager.getLogDir()
  val archive = Files.createTempFile("${project.name}-frontend-logs-", ".zip")
  // A missing log folder still yields a valid empty zip. use closes the archive, so it is complete
  // before its path is returned; entries sit at the archive root.
  Compressor.Zip(archive.toFile()).use { if (Files.isDirectory(logDir)) it.addDirectory("", logDir) }
  archive
}
