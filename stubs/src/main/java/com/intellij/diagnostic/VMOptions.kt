// Stand-in for the IDE platform's VMOptions: the JVM options files of the IDE and the memory options in them.
package com.intellij.diagnostic

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path

object VMOptions {
  enum class MemoryKind(val optionName: String) {
    HEAP("-Xmx"),
  }

  /** The options file shipped with the IDE, in its bin folder. */
  @JvmStatic
  fun getPlatformOptionsFile(): Path? = Path.of(PathManager.getHomePath(), "bin", OPTIONS_FILE_NAME)

  /** The user's options file, in the config folder; it takes precedence over the shipped one. */
  @JvmStatic
  fun getUserOptionsFile(): Path? = PathManager.getConfigDir().resolve(OPTIONS_FILE_NAME)

  /** Sets [kind] to [value] megabytes in [file], replacing the option if the file has it already. */
  @JvmStatic
  fun setOption(kind: MemoryKind, value: Int, file: Path) {
    val lines = if (Files.exists(file)) Files.readAllLines(file).filterNot { it.trim().startsWith(kind.optionName) } else emptyList()
    Files.createDirectories(file.toAbsolutePath().parent)
    Files.write(file, lines + "${kind.optionName}${value}m")
  }

  private const val OPTIONS_FILE_NAME = "ide.vmoptions"
}
