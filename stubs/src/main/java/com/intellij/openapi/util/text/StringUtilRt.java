// Stand-in for the IDE platform's StringUtilRt.
package com.intellij.openapi.util.text;

public final class StringUtilRt {
  private StringUtilRt() {
  }

  public static boolean startsWithIgnoreCase(String text, String prefix) {
    return text.regionMatches(true, 0, prefix, 0, prefix.length());
  }
}
