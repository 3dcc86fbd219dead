// Stand-in for the rd platform's helper that deletes a temporary folder with its content.
@file:JvmName("TempDirectoriesKt")
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import java.nio.file.Files
import java.nio.file.Path

/** Deletes the folder [directory] and everything in it. */
fun deleteTempDirectory(directory: Path) {
  require(Files.isDirectory(directory)) { "Not a directory: $directory" }
  Files.walk(directory).use { paths -> paths.sorted(Comparator.reverseOrder()).forEach { Files.deleteIfExists(it) } }
}
