/*
 * Creates the directory at userProvidedDist, with any missing parents, and returns that path.
 */
package com.jetbrains.rdserver.unattendedHost

import java.nio.file.Files
import java.nio.file.Path

internal class ProcessExternalCommandLineCreateDirectories(
    private val userProvidedDist: Path,
) {
    fun run(): Path {
        // An existing directory is not an error.
        return Files.createDirectories(userProvidedDist)
    }
}
