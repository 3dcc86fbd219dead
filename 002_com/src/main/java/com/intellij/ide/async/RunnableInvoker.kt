/*
 * Runs a plain Runnable from a suspend method, directly in the calling coroutine.
 */
package com.intellij.ide.async

@Suppress("unused")
internal class RunnableInvoker(private val runnable: Runnable) {
    suspend fun runSuspended() {
        runnable.run()
    }
}
