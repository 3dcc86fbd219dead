/*
 * Unless the registry is in production, passes its timeout to runPeriodicallyOnUi on its lifetime;
 * in production it returns without doing anything.
 */
package com.intellij.platform.split.connection.registry

internal suspend fun ClientWireRegistry.timedRetryCoroutine() {
    if (!isProduction) {
        lifetime.runPeriodicallyOnUi(timeout)
    }
}
