/*
 * Holds the onboarding panel together with its text pane, text field and submit button; the
 * constructor only stores these four references and does nothing else.
 */
package com.intellij.ide.consent;

import com.intellij.ui.components.JBTextField;

import javax.swing.JButton;
import javax.swing.JEditorPane;

/** Handles the onboarding panel's submit button with its text and field. */
public class ConsentButtonHandler {
  private final ConsentDialogPanel panel;
  private final JEditorPane pane;
  private final JBTextField field;
  private final JButton button;

  public ConsentButtonHandler(ConsentDialogPanel panel, JEditorPane pane, JBTextField field, JButton button) {
    this.panel = panel;
    this.pane = pane;
    this.field = field;
    this.button = button;
  }
}
