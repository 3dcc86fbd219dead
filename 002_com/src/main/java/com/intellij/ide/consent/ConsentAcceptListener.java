package com.intellij.ide.consent;

/** Hears the consent of the onboarding panel accepted. */
public class ConsentAcceptListener {
  private final ConsentDialogPanel panel;

  /**
   * Keeps the panel for its lifetime; it is not checked for null.
   */
  public ConsentAcceptListener(ConsentDialogPanel panel) {
    this.panel = panel;
  }
}
