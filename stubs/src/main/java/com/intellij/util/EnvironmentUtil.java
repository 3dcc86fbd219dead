// Stand-in for the IDE platform's EnvironmentUtil: the process environment.
package com.intellij.util;

public final class EnvironmentUtil {
  private EnvironmentUtil() {
  }

  public static String getValue(String name) {
    // Only this process's environment; the platform's can add variables read from the login shell.
    return System.getenv(name);
  }
}
