package com.intellij.ide.consent;

/**
 * Guard holder of the consent onboarding panel's opaque checks: {@link #flag()} answers false and
 * {@link #guard()} true, the normal path.
 */
public final class PanelState {
  private static volatile boolean flag;

  private PanelState() {
  }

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
