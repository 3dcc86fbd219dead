package com.intellij.ide.client;

import com.intellij.ide.remote.proxy.OptionItem2;

import javax.swing.JPanel;

/** The editor of an option's value next to its check box. */
public class OptionEditor extends JPanel {
  private final OptionItem2 option;

  public OptionEditor(long key, OptionItem2 option) {
    // Only the option is kept; key is not stored.
    this.option = option;
  }
}
