// Stand-in for the IDE platform's PluginManagerCore: the stand-in IDE has no installed plugins.
package com.intellij.ide.plugins;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class PluginManagerCore {
  public static final PluginManagerCore INSTANCE = new PluginManagerCore();

  private PluginManagerCore() {
  }

  public CompletableFuture<List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
    return CompletableFuture.completedFuture(List.of());
  }
}
