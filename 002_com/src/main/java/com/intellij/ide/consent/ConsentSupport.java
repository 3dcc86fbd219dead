package com.intellij.ide.consent;

/** Guard holder of the consent onboarding panel's constructor: {@link #current()} answers null, the normal path. */
public final class ConsentSupport {
  private ConsentSupport() {
  }

  /**
   * Always null; callers take null as the normal path.
   */
  public static Object current() {
    return null;
  }
}
