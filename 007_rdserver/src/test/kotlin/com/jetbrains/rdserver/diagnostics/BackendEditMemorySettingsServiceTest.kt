/*
 * Checks that on a remote-dev host the memory settings service edits the options file shipped in
 * the IDE home's bin directory. The test points idea.home.path at a temporary directory, sets
 * idea.remote.dev.host, and writes a two-line ide.vmoptions. It then saves a heap size and checks
 * both the file the service picks and the new content of that file.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.EditMemorySettingsServiceImpl
import com.intellij.diagnostic.VMOptions
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class BackendEditMemorySettingsServiceTest {
  /**
   * JUnit injects a new temporary directory for each test and deletes it afterwards.
   */
  @TempDir
  lateinit var home: Path

  private val app = ApplicationImpl.boot(unitTestMode = true)

  @AfterEach
  fun tearDown() {
    Disposer.dispose(app)
    // Both system properties are process-wide, so they are cleared for the tests that run later.
    System.clearProperty("idea.home.path")
    System.clearProperty("idea.remote.dev.host")
  }

  @Test
  fun `heap size of a remote-dev host is saved to its shipped options file`() {
    System.setProperty("idea.home.path", home.toString())
    System.setProperty("idea.remote.dev.host", "true")
    val shippedOptions = Files.createDirectories(home.resolve("bin")).resolve("ide.vmoptions")
    Files.write(shippedOptions, listOf("-Xms128m", "-Xmx750m"))

    val settings = service<EditMemorySettingsServiceImpl>()
    // With 4096 for the heap, only the -Xmx line changes, from -Xmx750m to -Xmx4096m, while
    // -Xms128m stays as written.
    settings.save(VMOptions.MemoryKind.HEAP, 4096)

    assertEquals(shippedOptions, settings.getUserOptionsFile())
    assertEquals(listOf("-Xms128m", "-Xmx4096m"), Files.readAllLines(shippedOptions))
  }
}
