// Stands in for the IDE platform's Registry: boolean keys, switched on with -D<key>=true.
package com.intellij.openapi.util.registry;

public final class Registry {
  private Registry() {
  }

  public static boolean is(String key) {
    return Boolean.parseBoolean(System.getProperty(key));
  }
}
