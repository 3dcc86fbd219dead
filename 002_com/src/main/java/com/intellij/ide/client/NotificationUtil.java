package com.intellij.ide.client;

/** Guard holder of the descriptor texts' opaque checks: {@link #getFlags()} answers null, the normal path. */
public final class NotificationUtil {
  private NotificationUtil() {
  }

  public static int[] getFlags() {
    // Always null, so a caller must test for null before reading an entry.
    return null;
  }
}
