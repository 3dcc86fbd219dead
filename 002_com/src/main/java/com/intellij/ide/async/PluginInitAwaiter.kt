/*
 * Suspends until plugin initialization completes, then hands the resulting PluginSet to the
 * consumer.
 */
package com.intellij.ide.async

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.ide.plugins.PluginSet
import java.util.function.Consumer

@Suppress("unused")
internal class PluginInitAwaiter(val consumer: Consumer<PluginSet>) {
    suspend fun runSuspended() {
        val pluginSet = PluginManagerCore.initPluginFuture.await()
        // Skipped entirely if the await throws.
        consumer.accept(pluginSet)
    }
}
