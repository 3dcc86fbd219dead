// Stand-in for the IDE platform's PlatformUtils: which product is running, by the platform prefix.
package com.intellij.util;

public final class PlatformUtils {
  public static final String PLATFORM_PREFIX_KEY = "idea.platform.prefix";

  private PlatformUtils() {
  }

  public static String getPlatformPrefix() {
    return System.getProperty(PLATFORM_PREFIX_KEY, "idea");
  }

  public static boolean isJetBrainsClient() {
    return "JetBrainsClient".equals(getPlatformPrefix());
  }
}
