package com.intellij.ide.remote.proxy;

/** Guard holder of the remote controller's opaque checks: {@link #current()} answers null, the normal path. */
public final class ControlFlags {
  private ControlFlags() {
  }

  /**
   * Always null; callers read null as the normal path.
   */
  public static int[] current() {
    return null;
  }
}
