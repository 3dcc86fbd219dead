package com.intellij.platform.split.connection.session

import com.jetbrains.codeWithMe.certpath.StringTable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks the peer's certificate chain of a [ConnectionFactory]: it must build to a configured anchor.
 */
internal class CertificateCheckCoroutine(private val connectionFactory: ConnectionFactory) {
  /**
   * Runs on Dispatchers.IO so path building does not hold the caller's thread; scope is not used.
   */
  suspend fun run(scope: CoroutineScope): StringTable = withContext(Dispatchers.IO) {
    val chain = connectionFactory.certificateChain
    // first() throws NoSuchElementException on an empty chain; the remaining certificates are
    // passed in their given order.
    connectionFactory.resolver.buildCertPath(chain.first(), chain.drop(1), connectionFactory.chainAlreadyChecked)
  }
}
