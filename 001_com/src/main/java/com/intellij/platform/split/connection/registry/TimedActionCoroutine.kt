/*
 * When the registry is in test mode, passes its timeout to runPeriodically on its lifetime;
 * otherwise it returns without doing anything.
 */
package com.intellij.platform.split.connection.registry

internal suspend fun ClientWireRegistry.timedActionCoroutine() {
    if (isTestMode) {
        lifetime.runPeriodically(timeout)
    }
}
