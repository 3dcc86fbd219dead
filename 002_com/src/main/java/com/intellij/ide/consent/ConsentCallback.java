package com.intellij.ide.consent;

/** The onboarding panel's callback, registered with its state. */
public class ConsentCallback {
  private final ConsentDialogPanel panel;

  /**
   * Keeps the panel for its lifetime; it is not checked for null.
   */
  public ConsentCallback(ConsentDialogPanel panel) {
    this.panel = panel;
  }
}
