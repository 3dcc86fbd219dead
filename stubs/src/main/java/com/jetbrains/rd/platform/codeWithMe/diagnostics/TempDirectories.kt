// Stand-in for the rd platform's helper that deletes a temporary file, or a folder with its content.
@file:JvmName("TempDirectoriesKt")
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import java.nio.file.Files
import java.nio.file.Path

/** Deletes [directory]: a file, or a folder and everything in it. */
fun deleteTempDirectory(directory: Path) {
  Files.walk(directory).use { paths -> paths.sorted(Comparator.reverseOrder()).forEach { Files.deleteIfExists(it) } }
}
