package com.intellij.ide.client;

import com.intellij.ide.remote.proxy.ItemProvider;

import javax.swing.JPanel;

/** The consent panel of a session: the consent options its item provider offers. */
public class ConsentPanel extends JPanel {
  private final ItemProvider provider;

  public ConsentPanel(ItemProvider provider, long key) {
    this.provider = provider;
  }

  /**
   * Same as the other constructor with the arguments swapped; neither keeps key.
   */
  public ConsentPanel(long key, ItemProvider provider) {
    this(provider, key);
  }
}
