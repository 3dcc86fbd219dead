/*
 * Makes linkPath a symbolic link pointing to ideHome and returns linkPath.
 */
package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path

internal class ProcessExternalCommandLineCreateSymbolicLink(
    private val linkPath: Path,
    private val ideHome: Path,
) {
    fun run(): Path {
        // Throws if something already exists at linkPath.
        return Files.createSymbolicLink(linkPath, ideHome)
    }
}
