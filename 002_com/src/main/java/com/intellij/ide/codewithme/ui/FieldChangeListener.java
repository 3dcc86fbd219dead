/*
 * Calls revalidate on the invite panel for every kind of document change (insert, removal or
 * attribute change), so the panel's layout is recomputed each time the link field's text changes.
 */
package com.intellij.ide.codewithme.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Revalidates the invite panel when its link field changes. */
public class FieldChangeListener implements DocumentListener {
  private final InvitePanel panel;

  public FieldChangeListener(InvitePanel panel) {
    this.panel = panel;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    panel.revalidate();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    panel.revalidate();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    panel.revalidate();
  }
}
