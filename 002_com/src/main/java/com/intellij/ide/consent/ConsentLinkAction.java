package com.intellij.ide.consent;

import com.intellij.ui.components.ActionLink;

/** The action behind a link of the onboarding panel. */
public class ConsentLinkAction {
  private final ConsentDialogPanel panel;
  private final ActionLink link;

  /**
   * Both references are kept for its lifetime; neither is checked for null.
   */
  public ConsentLinkAction(ConsentDialogPanel panel, ActionLink link) {
    this.panel = panel;
    this.link = link;
  }
}
