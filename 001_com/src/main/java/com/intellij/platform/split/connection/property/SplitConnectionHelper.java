package com.intellij.platform.split.connection.property;

/**
 * Holds the control tokens the certificate path resolver reads; they are present unless set otherwise.
 */
public final class SplitConnectionHelper {
  private static String[] tokens = new String[0];

  private SplitConnectionHelper() {
  }

  public static String[] getTokens() {
    return tokens;
  }

  public static void setTokens(String[] value) {
    // Keeps the array passed in rather than a copy, so later changes by the caller show through.
    tokens = value;
  }
}
