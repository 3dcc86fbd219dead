package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path

/**
 * Lays out a custom install path given with the system property `unattendedHost.customInstallPath`:
 * the folder is created and holds a link to the IDE's home.
 */
internal object CustomInstallPathHelper {
  fun checkPath() {
    // Without the property there is nothing to lay out.
    val userProvidedDist = System.getProperty("unattendedHost.customInstallPath")?.let { Path.of(it) } ?: return
    val ideHome = Path.of(PathManager.getHomePath()).toAbsolutePath()
    ProcessExternalCommandLineCreateDirectories(userProvidedDist).run()
    val linkPath = userProvidedDist.resolve(ideHome.fileName)
    // NOFOLLOW_LINKS checks the link itself, so an existing link is kept even when its target is
    // gone.
    if (!Files.exists(linkPath, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
      ProcessExternalCommandLineCreateSymbolicLink(linkPath, ideHome).run()
    }
  }
}
