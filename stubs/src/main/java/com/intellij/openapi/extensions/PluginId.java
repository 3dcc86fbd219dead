// Stand-in for the IDE platform's PluginId: a plugin's id string.
package com.intellij.openapi.extensions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PluginId {
  private static final Map<String, PluginId> ids = new ConcurrentHashMap<>();
  private final String idString;

  private PluginId(String idString) {
    this.idString = idString;
  }

  public static PluginId getId(String idString) {
    return ids.computeIfAbsent(idString, PluginId::new);
  }

  @Override
  public String toString() {
    return idString;
  }
}
