// Stand-in for the rd platform's FileTransmissionService: sends files to a client session and receives files from it,
// each named by a FileTransmissionRequest. The stand-in keeps the files of a session in memory of the host.
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import java.io.File
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

class FileTransmissionService {
  private val files = ConcurrentHashMap<UUID, ByteArray>()

  fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> =
    CompletableFuture.supplyAsync { files[request.uuid] = file.readBytes() }

  /** The file sent under [request], written to a temporary file. */
  suspend fun receiveFile(request: FileTransmissionRequest): File {
    val content = files.remove(request.uuid) ?: throw LogTransmissionException("No file ${request.name} was sent")
    return File.createTempFile(request.name, null).also { it.writeBytes(content) }
  }

  companion object {
    @JvmStatic
    fun getInstance(session: ClientAppSession): FileTransmissionService = session.getService(FileTransmissionService::class.java)
  }
}
