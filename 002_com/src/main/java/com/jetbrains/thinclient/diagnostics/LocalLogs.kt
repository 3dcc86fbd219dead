package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.path.isRegularFile
import kotlin.io.path.outputStream

/** Packs the frontend's log folder into a zip archive and gives its path. */
internal suspend fun collectLocalLogs(project: Project): Path = withContext(Dispatchers.IO) {
  val logDir = PathManager.getLogDir()
  val archive = Files.createTempFile("${project.name}-frontend-logs-", ".zip")
  ZipOutputStream(archive.outputStream()).use { zip ->
    if (Files.isDirectory(logDir)) {
      Files.walk(logDir).use { files ->
        for (file in files.filter { it.isRegularFile() }) {
          zip.putNextEntry(ZipEntry(logDir.relativize(file).toString().replace('\\', '/')))
          Files.copy(file, zip)
          zip.closeEntry()
        }
      }
    }
  }
  archive
}
