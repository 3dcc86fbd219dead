// Stand-in for the IDE platform's IdeaPluginDescriptor: an installed plugin.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  boolean isEnabled();

  String getProductCode();

  com.intellij.openapi.extensions.PluginId getPluginId();
}
