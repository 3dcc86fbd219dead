// Stand-in for the IDE platform's FileUtil.
package com.intellij.openapi.util.io

import java.io.File

object FileUtil {
  @JvmStatic
  fun createTempFile(prefix: String, suffix: String?, deleteOnExit: Boolean): File =
    File.createTempFile(prefix, suffix).also { if (deleteOnExit) it.deleteOnExit() }

  /** [name] with the characters that are not allowed in file names replaced by '_'. */
  @JvmStatic
  fun sanitizeFileName(name: String): String = name.replace(Regex("[^\\p{L}\\p{N}._ -]"), "_")

  /** Deletes the file or the whole folder; true when nothing is left. */
  @JvmStatic
  fun delete(file: File): Boolean = file.deleteRecursively() || !file.exists()
}
