// Stand-in for the IDE platform's StringUtil.
package com.intellij.openapi.util.text;

public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isEmptyOrSpaces(String s) {
    return s == null || s.isBlank();
  }
}
