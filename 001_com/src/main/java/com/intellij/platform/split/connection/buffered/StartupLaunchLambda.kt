package com.intellij.platform.split.connection.buffered

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches the incoming handler for [connection] and the error handler of [featureFlags]
 * as two separate coroutines in this scope.
 */
internal fun CoroutineScope.startupLaunch(
  featureFlags: FeatureFlags,
  connection: Connection,
) {
  launch { featureFlags.runIncoming(connection) }
  launch { featureFlags.runErrors() }
}
