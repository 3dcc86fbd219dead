package com.intellij.ide.consent;

import javax.swing.JButton;

/** An icon button of the onboarding panel. */
public class ConsentButtonAction extends JButton {
  private final ConsentDialogPanel panel;

  /**
   * The button starts with no text or icon; only the panel is kept.
   */
  public ConsentButtonAction(ConsentDialogPanel panel) {
    this.panel = panel;
  }
}
