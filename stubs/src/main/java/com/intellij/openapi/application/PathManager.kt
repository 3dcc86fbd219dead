// Stand-in for the IDE platform's PathManager: the IDE's home, config, system and log folders, taken from
// the system properties idea.home.path, idea.config.path, idea.system.path and idea.log.path.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic
  fun getHomePath(): String = System.getProperty("idea.home.path") ?: System.getProperty("user.dir")

  @JvmStatic
  fun getConfigDir(): Path = Path.of(System.getProperty("idea.config.path") ?: "${getHomePath()}/config")

  @JvmStatic
  fun getSystemDir(): Path = Path.of(System.getProperty("idea.system.path") ?: "${getHomePath()}/system")

  @JvmStatic
  fun getLogDir(): Path = Path.of(System.getProperty("idea.log.path") ?: "${getSystemDir()}/log")

  @JvmStatic
  fun getLogPath(): String = getLogDir().toString()
}
