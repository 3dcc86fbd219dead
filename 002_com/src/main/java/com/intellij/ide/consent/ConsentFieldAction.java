package com.intellij.ide.consent;

import com.intellij.ui.components.JBTextField;

/** The action of the onboarding panel's field. */
public class ConsentFieldAction {
  private final ConsentDialogPanel panel;
  private final JBTextField field;

  /**
   * Both references are kept for its lifetime; neither is checked for null.
   */
  public ConsentFieldAction(ConsentDialogPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }
}
