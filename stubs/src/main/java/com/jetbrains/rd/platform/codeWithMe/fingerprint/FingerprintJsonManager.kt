// Stand-in for the rd platform's FingerprintJsonManager: writes the session fingerprint as JSON in the system folder.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

class FingerprintJsonManager(private val file: Path = PathManager.getSystemDir().resolve("session-fingerprint.json")) {
  fun writeSessionFingerprint(fingerprint: ClientFingerprint) {
    Files.createDirectories(file.parent)
    Files.writeString(file, Json.encodeToString(ClientFingerprint.serializer(), fingerprint))
  }

  fun getProjectFingerprintFilePath(): Path = file

  /** The fingerprints stored in [path]: none when it does not exist, or, with [ignoreErrors], cannot be read. */
  fun getFingerprints(path: Path, ignoreErrors: Boolean): List<StoredFingerprint> {
    if (!Files.exists(path)) return emptyList()
    return try {
      listOf(StoredFingerprint(Json.decodeFromString(ClientFingerprint.serializer(), Files.readString(path))))
    }
    catch (e: java.io.IOException) {
      if (ignoreErrors) emptyList() else throw e
    }
    catch (e: SerializationException) {
      if (ignoreErrors) emptyList() else throw e
    }
  }
}
