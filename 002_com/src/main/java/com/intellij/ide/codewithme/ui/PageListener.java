package com.intellij.ide.codewithme.ui;

/** Listens to the page a page model selects. */
public interface PageListener {
  /**
   * Called with the selected page's key, given as a long and a byte.
   */
  void select(long packedKey, byte keyLow);
}
