package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize
import java.nio.file.Files
import java.nio.file.Path

/** Which agent or key answers the backend, as the user chose. */
class ConnectionParams(var forwardingType: ForwardingType = ForwardingType.LocalAgent, var keyPath: String = "") {
  /** The user's default private key in ~/.ssh, if there is one. */
  val autodetectedKeyPath: String?
    get() {
      val sshDir = Path.of(System.getProperty("user.home"), ".ssh")
      // List order sets preference: ed25519, then ecdsa, then rsa. The result is null when none of
      // them is a regular file.
      return listOf("id_ed25519", "id_ecdsa", "id_rsa").map { sshDir.resolve(it) }.firstOrNull { Files.isRegularFile(it) }?.toString()
    }

  /** The key to use: the entered path, else the detected one. */
  val resolvedKeyPath: String
    get() = keyPath.nullize(nullizeSpaces = true) ?: autodetectedKeyPath ?: ""

  /**
   * Lists only the type and the entered path, not the detected one.
   */
  override fun toString(): String = "ConnectionParams(forwardingType=$forwardingType, keyPath=$keyPath)"
}
