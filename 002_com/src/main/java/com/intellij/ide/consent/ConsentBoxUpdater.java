package com.intellij.ide.consent;

import com.intellij.ui.components.JBBox;

/** Shows the onboarding panel's progress box while work is under way. */
public class ConsentBoxUpdater {
  private final ConsentDialogPanel panel;
  private final JBBox box;

  /**
   * Both references are kept for its lifetime; neither is checked for null.
   */
  public ConsentBoxUpdater(ConsentDialogPanel panel, JBBox box) {
    this.panel = panel;
    this.box = box;
  }
}
