// Stand-in for the IDE platform's Compressor: writes a zip archive.
package com.intellij.util.io

import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

abstract class Compressor : AutoCloseable {
  class Zip(file: File) : Compressor() {
    private val output = ZipOutputStream(Files.newOutputStream(file.toPath()))

    fun addFile(entryName: String, content: ByteArray) {
      output.putNextEntry(ZipEntry(entryName))
      output.write(content)
      output.closeEntry()
    }

    /** Adds the files under [directory] with their relative paths under [prefix]. */
    fun addDirectory(prefix: String, directory: Path) {
      Files.walk(directory).use { paths ->
        paths.filter { Files.isRegularFile(it) }.forEach { file ->
          val relative = directory.relativize(file).joinToString("/")
          addFile(if (prefix.isEmpty()) relative else "$prefix/$relative", Files.readAllBytes(file))
        }
      }
    }

    override fun close() = output.close()
  }
}
