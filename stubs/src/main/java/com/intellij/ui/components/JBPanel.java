// Stand-in for the IDE platform's JBPanel: a JPanel.
package com.intellij.ui.components;

import javax.swing.JPanel;
import java.awt.LayoutManager;

public class JBPanel<T extends JBPanel<T>> extends JPanel {
  public JBPanel() {
  }

  public JBPanel(LayoutManager layout) {
    super(layout);
  }
}
