/*
 * Turns an Enter key press in the onboarding panel's text field into the field's action event, so
 * the field's registered action listeners run as if the field had been submitted.
 */
package com.intellij.ide.consent;

import com.intellij.ui.components.JBTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Submits the onboarding panel's field when Enter is pressed in it. */
public class ConsentFieldListener extends KeyAdapter {
  private final ConsentDialogPanel panel;
  private final JBTextField field;

  public ConsentFieldListener(ConsentDialogPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    // Other keys fall through to KeyAdapter's empty defaults; postActionEvent notifies the field's
    // ActionListeners.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) field.postActionEvent();
  }
}
