// Stand-in for the IDE platform's JBTextField: a text field with a hint shown while it is empty.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import javax.swing.JTextField;
import java.awt.Graphics;

public class JBTextField extends JTextField {
  private final StatusText emptyText = new StatusText();

  public JBTextField() {
  }

  public JBTextField(int columns) {
    super(columns);
  }

  public StatusText getEmptyText() {
    return emptyText;
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (getText().isEmpty() && !emptyText.getText().isEmpty()) {
      g.setColor(getDisabledTextColor());
      g.drawString(emptyText.getText(), getInsets().left, getBaseline(getWidth(), getHeight()));
    }
  }
}
