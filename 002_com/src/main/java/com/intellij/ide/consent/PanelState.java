package com.intellij.ide.consent;

/**
 * The card a consent onboarding panel shows. Also the guard holder of the panel's opaque checks:
 * {@link #flag()} answers false and {@link #guard()} true, the normal path.
 */
public enum PanelState {
  CONSENT, PROGRESS, SUCCESS;

  /**
   * Volatile so a value set on one thread is seen by flag() on others; it starts false.
   */
  private static volatile boolean flag;

  public static boolean flag() {
    return flag;
  }

  public static void setFlag(boolean value) {
    flag = value;
  }

  public static boolean guard() {
    return true;
  }
}
