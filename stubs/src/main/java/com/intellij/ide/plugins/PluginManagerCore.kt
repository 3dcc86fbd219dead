// Stand-in for the IDE platform's PluginManagerCore: the plugin set, loaded once from the descriptors.
package com.intellij.ide.plugins

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

object PluginManagerCore {
  /** Completes with the plugin set read from META-INF/plugin.xml and the descriptors it includes. */
  val initPluginFuture: Deferred<PluginSet> by lazy {
    CompletableDeferred(PluginSet(PluginDescriptors.load(PluginManagerCore::class.java.classLoader)))
  }
}
