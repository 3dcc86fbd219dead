// Stand-in for the IDE platform's PluginManager: the installed plugins (none besides the IDE's own here).
package com.intellij.ide.plugins;

public final class PluginManager {
  private PluginManager() {
  }

  public static IdeaPluginDescriptor[] getPlugins() {
    return new IdeaPluginDescriptor[0];
  }
}
