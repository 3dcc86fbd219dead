// Stand-in for the IDE platform's ActiveComponent: a component that can be made active or inactive (e.g. a popup's button).
package com.intellij.ui;

import javax.swing.JComponent;

public interface ActiveComponent {
  void setActive(boolean active);

  JComponent getComponent();
}
