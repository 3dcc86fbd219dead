package com.jetbrains.thinclient.sshAgentProxy

import java.nio.file.Files
import java.nio.file.Path

/** Finds the folder of the ssh-agent and ssh-add programs (the msys ones on Windows), on the PATH. */
internal object MsysSshAgentBinariesLocator {
  val msysSshAgentDirectory: Path
    get() {
      val agent = if (System.getProperty("os.name").startsWith("Windows")) "ssh-agent.exe" else "ssh-agent"
      // PATH entries are tried in order, and the first holding an executable agent wins. If none
      // does, an IllegalStateException is thrown.
      return System.getenv("PATH").orEmpty().split(java.io.File.pathSeparator)
               .map { Path.of(it) }
               .firstOrNull { Files.isExecutable(it.resolve(agent)) }
             ?: error("$agent is not on the PATH")
    }
}
