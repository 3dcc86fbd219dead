package com.intellij.ide.codewithme.ui.panels;

/** Guard holder of the submit panel's opaque checks: {@link #current()} answers the non-null state the normal path needs. */
public final class FlowState {
  private static final String[] STATE = new String[0];

  private FlowState() {
  }

  /**
   * Always the same empty array, never null.
   */
  public static String[] current() {
    return STATE;
  }
}
