// Stand-in for the IDE platform's JBBox: a Swing box.
package com.intellij.ui.components;

import javax.swing.Box;
import javax.swing.BoxLayout;

public class JBBox extends Box {
  public JBBox(int axis) {
    super(axis);
  }

  public static JBBox createHorizontalBox() {
    return new JBBox(BoxLayout.X_AXIS);
  }
}
