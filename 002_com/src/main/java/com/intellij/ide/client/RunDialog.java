package com.intellij.ide.client;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The run dialog of the start flow: where the user picks what to run for the session's settings. */
public class RunDialog extends DialogWrapper {
  private final ConsentSettings settings;

  public RunDialog(long key, byte keyTail, ConsentSettings settings) {
    super(true);
    this.settings = settings;
    // init() calls createCenterPanel, so it comes after the fields are set; key and keyTail are
    // not kept.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JPanel();
  }
}
