package com.intellij.ide.client;

/** Guard holder of the subscription panel's opaque checks: {@link #get()} answers null, the normal path. */
public final class FlowFlags {
  private FlowFlags() {
  }

  public static int[] get() {
    // Always null, so a caller must test for null before reading an entry.
    return null;
  }
}
