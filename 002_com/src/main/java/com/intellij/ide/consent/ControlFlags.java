package com.intellij.ide.consent;

/** Guard holder of the feedback dialogs' opaque checks: {@link #primary()} answers false and {@link #secondary()} true, the normal path. */
public final class ControlFlags {
  private ControlFlags() {
  }

  /**
   * Constant results: primary is always false and secondary always true.
   */
  public static boolean primary() {
    return false;
  }

  public static boolean secondary() {
    return true;
  }
}
