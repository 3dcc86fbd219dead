package com.jetbrains.rdserver.diagnostics

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.platform.util.progress.ProgressReporter
import com.intellij.util.io.Compressor
import com.intellij.util.text.UniqueNameGenerator
import com.jetbrains.codeWithMe.model.LogFileData
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.diagnostics.FileTransmissionService
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CancellationException
import java.util.zip.ZipInputStream
import kotlinx.coroutines.coroutineScope

/** The file transmission of this client session. */
internal val ClientAppSession.transmissionHost: FileTransmissionService
  get() = FileTransmissionService.getInstance(this)

/** Gets the logs of one client session as a folder; the client's name, and the error if its logs could not be got. */
internal suspend fun collectSessionLogs(reporter: ProgressReporter, session: ClientAppSession): Triple<File?, String, String?> =
  reporter.itemStep(session.name) {
    try {
      // The client's name is kept on success as well, so each result can be matched to its client.
      Triple(getLogsFromClient(session), session.name, null)
    }
    catch (e: CancellationException) {
      // Rethrown before the generic catch, because CancellationException is an Exception.
      // Otherwise a cancelled collection would be recorded as a client error.
      throw e
    }
    catch (e: Exception) {
      // Falls back to toString() when the exception has no message, so the error is never null on
      // failure.
      Triple(null, session.name, e.message ?: e.toString())
    }
  }

/** Writes the host's log folder and the clients' logs into the zip [logArchive]. */
@Suppress("UNUSED_PARAMETER")
internal fun collectLogsBackendArchive(project: Project?, logArchive: File, clientLogs: List<Triple<File?, String, String?>>) {
  Compressor.Zip(logArchive).use { writer ->
    val logDir = PathManager.getLogDir()
    // When the log folder is missing, the archive holds only the clients' logs.
    if (Files.isDirectory(logDir)) writer.addDirectory(logDir.fileName.toString(), logDir)
    // The name generator keeps entry names distinct when clients share a name.
    archiveUserLogs(clientLogs, UniqueNameGenerator(), writer)
  }
}

/** Receives the log archive a client sent and unpacks it into a temporary folder. */
@Suppress("UNUSED_PARAMETER")
internal suspend fun transferLogs(files: LogFileData, clientDescription: String, session: ClientAppSession): File {
  val transmission = coroutineScope { ClientFileTransmissionHost(session)(this) }
  val archive = transmission.receiveFile(FileTransmissionRequest(files.name, files.uuid))
  try {
    // The folder name starts with the received file's name. The folder is not removed here, even
    // when unpacking fails.
    val directory = Files.createTempDirectory(files.name)
    ZipInputStream(archive.inputStream()).use { zip ->
      generateSequence { zip.nextEntry }.filterNot { it.isDirectory }.forEach { entry ->
        val target = directory.resolve(entry.name).normalize()
        // Refuses entries whose normalized path leaves the folder. For example, "../x" resolves
        // outside it and throws.
        require(target.startsWith(directory)) { "Entry outside the archive folder: ${entry.name}" }
        Files.createDirectories(target.parent)
        // Without a replace option, Files.copy throws when the target exists. Two entries with the
        // same name therefore fail the whole transfer.
        Files.copy(zip, target)
      }
    }
    return directory.toFile()
  }
  finally {
    // The received archive is deleted whether unpacking succeeds or throws.
    archive.delete()
  }
}
