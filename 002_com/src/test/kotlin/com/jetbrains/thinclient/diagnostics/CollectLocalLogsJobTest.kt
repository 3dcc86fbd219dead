/*
 * Checks that local log collection zips the files found under the folder named by idea.log.path.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipFile

class CollectLocalLogsJobTest {
  @Test
  fun `local logs are packed into an archive`(@TempDir logDir: Path) {
    Files.writeString(logDir.resolve("idea.log"), "started")
    val app = ApplicationImpl.boot(unitTestMode = true)
    // Points idea.log.path at the temp folder after boot. The test passes only if the job reads
    // the property when it runs.
    System.setProperty("idea.log.path", logDir.toString())
    try {
      val archive = runBlocking { collectLocalLogsJob(ProjectManager.getInstance().defaultProject) }
      ZipFile(archive.toFile()).use { zip ->
        assertEquals("started", zip.getInputStream(zip.getEntry("idea.log")).readAllBytes().decodeToString())
      }
      Files.delete(archive)
    }
    finally {
      // Cleared in finally so that later tests in the same JVM do not see this folder as their log
      // path.
      System.clearProperty("idea.log.path")
      Disposer.dispose(app)
    }
  }
}
