// Stand-in for the IDE platform's DynamicPluginListener: told when a plugin is loaded or unloaded while the IDE runs.
package com.intellij.ide.plugins;

public interface DynamicPluginListener {
  default void pluginLoaded(IdeaPluginDescriptor pluginDescriptor) {
  }

  default void pluginUnloaded(IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
  }
}
