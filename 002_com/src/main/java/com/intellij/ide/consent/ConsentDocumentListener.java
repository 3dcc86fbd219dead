package com.intellij.ide.consent;

import com.intellij.ui.components.JBTextField;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Repaints the onboarding panel's field as its text changes, so that its hint shows only while it is empty. */
public class ConsentDocumentListener implements DocumentListener {
  private final ConsentDialogPanel panel;
  private final JBTextField field;

  public ConsentDocumentListener(ConsentDialogPanel panel, JBTextField field) {
    this.panel = panel;
    this.field = field;
  }

  /**
   * Only the field repaints, not the panel. A change of text alters the hint, not the layout, so
   * every change repaints.
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    field.repaint();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    field.repaint();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    field.repaint();
  }
}
