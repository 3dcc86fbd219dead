package com.intellij.ide.consent;

/** Refreshes the onboarding panel when its context changes. */
public class ConsentRefresher {
  private final ConsentDialogPanel panel;

  /**
   * Keeps the panel for its lifetime; it is not checked for null.
   */
  public ConsentRefresher(ConsentDialogPanel panel) {
    this.panel = panel;
  }
}
