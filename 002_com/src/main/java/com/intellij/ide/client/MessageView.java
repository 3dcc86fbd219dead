/*
 * Shows its text as one label in the dialog's center. The text is stored before init() because
 * init builds the center panel, and createCenterPanel reads that field.
 */
package com.intellij.ide.client;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

/** A dialog that shows one message. */
public class MessageView extends DialogWrapper {
  private final String text;

  public MessageView(long key, String text, byte keyTail) {
    super(true);
    this.text = text;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel(text);
  }
}
