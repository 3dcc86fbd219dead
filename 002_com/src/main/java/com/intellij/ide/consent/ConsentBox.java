package com.intellij.ide.consent;

import com.intellij.ui.components.JBBox;

/** A box of the onboarding panel along an axis. */
public class ConsentBox extends JBBox {
  /**
   * The axis goes unchanged to JBBox, for example BoxLayout.X_AXIS or Y_AXIS.
   */
  public ConsentBox(int axis) {
    super(axis);
  }
}
