// Stand-in for the IDE platform's TitlePanel: a popup caption with a title text and its icon.
package com.intellij.ui;

import javax.swing.Icon;
import javax.swing.JLabel;

public class TitlePanel extends CaptionPanel {
  private final JLabel label = new JLabel();
  private final Icon regular;
  private final Icon inactive;

  public TitlePanel(Icon regular, Icon inactive) {
    this.regular = regular;
    this.inactive = inactive;
    label.setIcon(regular);
    add(label);
  }

  public void setText(String text) {
    label.setText(text);
  }

  public void setActive(boolean active) {
    label.setIcon(active ? regular : inactive);
  }
}
