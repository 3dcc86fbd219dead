package com.intellij.platform.split.connection.session

import com.intellij.platform.split.connection.property.ConnectionSession2
import com.jetbrains.codeWithMe.certpath.CertPathResolver
import java.security.cert.X509Certificate

/**
 * What a connection setup needs: the [connector] that opens the session, and the peer's certificate
 * chain (end certificate first, DER encoded) that is checked in parallel with [resolver].
 */
internal class ConnectionFactory(
  val connector: suspend (ConnectionFactory, List<X509Certificate>) -> ConnectionSession2,
  val certificateChain: List<ByteArray>,
  val chainAlreadyChecked: Boolean,
  val resolver: CertPathResolver,
)
