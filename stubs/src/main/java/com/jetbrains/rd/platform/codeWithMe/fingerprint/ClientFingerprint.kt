// Stand-in for the rd platform's ClientFingerprint: which host a frontend installation connected to.
package com.jetbrains.rd.platform.codeWithMe.fingerprint

import kotlinx.serialization.Serializable
import java.net.URI

@Serializable
data class ClientFingerprint(val serverUri: String, val clientPath: String) {
  companion object {
    @JvmStatic
    fun from(uri: URI, clientPath: String): ClientFingerprint = ClientFingerprint(uri.toString(), clientPath)
  }
}
