/*
 * Wraps a Deferred so a suspend call can await its result.
 */
package com.intellij.ide.async

import kotlinx.coroutines.Deferred

internal class DeferredAwaiter(val deferred: Deferred<*>) {
    @Suppress("unused")
    suspend fun runSuspended(): Any? {
        return deferred.await()
    }
}
