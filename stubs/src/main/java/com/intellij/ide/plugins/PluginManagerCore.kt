// Stand-in for the IDE platform's PluginManagerCore: the plugin set, loaded once from the descriptors.
package com.intellij.ide.plugins

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.CompletableFuture

object PluginManagerCore {
  /** Completes with the plugin set read from META-INF/plugin.xml and the descriptors it includes. */
  val initPluginFuture: Deferred<PluginSet> by lazy {
    // Loaded on first access here; the platform starts loading the plugin set at startup.
    CompletableDeferred(PluginSet(PluginDescriptors.load(PluginManagerCore::class.java.classLoader)))
  }

  /** The enabled installed plugins: the stand-in IDE installs none besides its own parts. */
  fun getEnabledPluginRawList(): CompletableFuture<List<IdeaPluginDescriptor>> = CompletableFuture.completedFuture(emptyList())
}
