/*
 * Checks host start-up jobs against a freshly booted application. It covers the custom install
 * folder and its link to the IDE home, and the control center's exit. It also checks the host
 * names that frame creation fills in. The host-name checks run asynchronously, so they poll until
 * a value appears.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.rdserver.unattendedHost.customization.controlCenter.GatewayControlCenterProvider
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

class UnattendedHostJobsTest {
  /**
   * JUnit makes a new instance for each test by default, so each test boots its own unit-test
   * application.
   */
  private val app = ApplicationImpl.boot(unitTestMode = true)

  @AfterEach
  fun tearDown() {
    // The exit test has already disposed the application, so disposal happens only if it is still
    // alive. Both properties are cleared so that no setting leaks into the next test.
    if (!app.isDisposed) Disposer.dispose(app)
    System.clearProperty("unattendedHost.customInstallPath")
    System.clearProperty("unattendedHost.remoteControl")
  }

  @Test
  fun `custom install path gets its folder and a link to the IDE home`(@TempDir dir: Path) {
    val dist = dir.resolve("custom/dist")
    System.setProperty("unattendedHost.customInstallPath", dist.toString())
    CustomInstallPathHelper.checkPath()
    // The second call must succeed even though the folder and the link already exist.
    CustomInstallPathHelper.checkPath()

    val home = Path.of(PathManager.getHomePath()).toAbsolutePath()
    val link = dist.resolve(home.fileName)
    assertTrue(Files.isDirectory(dist))
    // The link in the custom folder is named after the IDE home folder and points to its absolute
    // path.
    assertEquals(home, Files.readSymbolicLink(link))
  }

  @Test
  fun `control center exit disposes the application`() {
    GatewayControlCenterProvider.getInstance().exitApplication()
    assertTrue(app.isDisposed)
  }

  @Test
  fun `frame creation fills the host names, the short ones only under remote control`() {
    val info = GatewayControlCenterProvider.getInstance().additionalInfo
    app.messageBus.syncPublisher(AppLifecycleListener.TOPIC).appFrameCreated(emptyList())
    awaitUntil { info.hostnameLong.value != null }
    // Without the remote-control property, the long name is filled but the short name stays null.
    assertNull(info.hostnameShort.value)

    System.setProperty("unattendedHost.remoteControl", "true")
    app.messageBus.syncPublisher(AppLifecycleListener.TOPIC).appFrameCreated(emptyList())
    // The wait uses the maximum length because it becomes 63, the value getHostnameShortMaxLength
    // returns, only on this second run.
    awaitUntil { info.hostnameShortMaxLength.value == 63 }
    // The short name is the long name up to its first dot; for example, "build1.example.org" gives
    // "build1".
    assertEquals(info.hostnameLong.value!!.substringBefore('.'), info.hostnameShort.value)
  }

  /**
   * Polls the condition every 10 ms and fails with an IllegalStateException if it is still false
   * after 10 seconds.
   */
  private fun awaitUntil(condition: () -> Boolean) {
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
    while (!condition()) {
      check(System.nanoTime() < deadline) { "Condition not met in time" }
      Thread.sleep(10)
    }
  }
}
