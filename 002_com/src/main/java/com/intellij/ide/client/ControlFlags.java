package com.intellij.ide.client;

/** Guard holder of the run flow's opaque checks: {@link #flags()} answers null, the normal path. */
public final class ControlFlags {
  private ControlFlags() {
  }

  public static int[] flags() {
    // Always null, so a caller must test for null before reading an entry.
    return null;
  }
}
