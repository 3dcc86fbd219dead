// Stand-in for the rd platform's FingerprintJsonManager: writes the session fingerprint as JSON in the system folder.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.fasterxml.jackson.databind.ObjectMapper
import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path

class FingerprintJsonManager(private val file: Path = PathManager.getSystemDir().resolve("session-fingerprint.json")) {
  fun writeSessionFingerprint(fingerprint: ClientFingerprint) {
    Files.createDirectories(file.parent)
    ObjectMapper().writeValue(file.toFile(), fingerprint)
  }

  fun getProjectFingerprintFilePath(): Path = file

  /** The fingerprints stored in [path]: none when it does not exist, or, with [ignoreErrors], cannot be read. */
  fun getFingerprints(path: Path, ignoreErrors: Boolean): List<StoredFingerprint> {
    if (!Files.exists(path)) return emptyList()
    return try {
      listOf(StoredFingerprint(ObjectMapper().readValue(path.toFile(), ClientFingerprint::class.java)))
    }
    catch (e: java.io.IOException) {
      if (ignoreErrors) emptyList() else throw e
    }
  }
}
