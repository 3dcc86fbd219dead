package com.intellij.remoteDev.util

/** What a client needs to reach a project on this host over SSH. */
data class SshLinkConnectionDetails(
  val idePath: String,
  val projectPath: String,
  val host: String?,
  val port: Int,
  val user: String?,
) {
  /**
   * A null host or user is left out rather than written empty; type, port and both paths are
   * always present.
   */
  fun toParams(): Map<String, String> = buildMap {
    put("type", "ssh")
    host?.let { put("host", it) }
    put("port", port.toString())
    user?.let { put("user", it) }
    put("projectPath", projectPath)
    put("idePath", idePath)
  }
}
