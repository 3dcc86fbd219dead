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
}
