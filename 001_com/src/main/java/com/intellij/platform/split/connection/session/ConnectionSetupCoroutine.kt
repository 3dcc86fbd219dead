/*
 * Starts a certificate check in the background, then builds the session with the factory's
 * connector and returns both. If connecting fails, it cancels the check and rethrows.
 */
package com.intellij.platform.split.connection.session

import com.intellij.platform.split.connection.property.ConnectionSession2
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ConnectionSetupCoroutine(
  private val connectionFactory: ConnectionFactory,
  private val certificates: List<X509Certificate>,
) {
  suspend fun run(scope: CoroutineScope): Pair<ConnectionSession2, Deferred<*>> {
    val deferred = scope.async { CertificateCheckCoroutine(connectionFactory).run(this) }
    try {
      return connectionFactory.connector(connectionFactory, certificates) to deferred
    } catch (e: Throwable) {
      // Without this, the check started above would keep running in the caller's scope after the
      // failure.
      deferred.cancel()
      throw e
    }
  }
}
