// Stand-in for the IDE platform's Content: one tab of a content manager.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface Content {
  String getDisplayName();
  JComponent getComponent();
}
