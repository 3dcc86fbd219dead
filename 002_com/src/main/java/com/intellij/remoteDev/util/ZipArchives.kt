@file:JvmName("ZipArchivesKt")
package com.intellij.remoteDev.util

import com.intellij.util.io.Compressor
import java.nio.file.Files
import java.nio.file.Path

/** Adds everything under [directory] (logs unpacked from a zip) to this archive, under [prefix]. */
fun Compressor.Zip.addAllFromZip(directory: Path, prefix: String) {
  if (Files.isDirectory(directory)) addDirectory(prefix, directory)
}
