package com.intellij.ide.client;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** The account options dialog of the start flow, for the session's settings. */
public class JbaDialog extends DialogWrapper {
  private final ConsentSettings settings;

  public JbaDialog(ConsentSettings settings, long key) {
    super(true);
    this.settings = settings;
    // init() calls createCenterPanel, so it must come after the fields are set.
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JPanel();
  }
}
