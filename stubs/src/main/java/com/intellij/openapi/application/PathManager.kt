// Stand-in for the IDE platform's PathManager: the home, config, system and log folders of the running IDE.
package com.intellij.openapi.application

import java.nio.file.Path

object PathManager {
  @JvmStatic
  fun getHomePath(): String = System.getProperty("idea.home.path") ?: System.getProperty("user.dir")

  @JvmStatic
  fun getSystemDir(): Path = Path.of(System.getProperty("idea.system.path") ?: "${getHomePath()}/system")

  @JvmStatic
  fun getOriginalConfigDir(): Path = Path.of(System.getProperty("idea.config.path") ?: "${getHomePath()}/config")

  @JvmStatic
  fun getLogDir(): Path = Path.of(System.getProperty("idea.log.path") ?: "${getSystemDir()}/log")
}
