// Stand-in for the IDE platform's ActionLink: a button drawn as a link.
package com.intellij.ui.components;

import javax.swing.JButton;
import java.awt.event.ActionListener;

public class ActionLink extends JButton {
  public ActionLink(String text, ActionListener listener) {
    super(text);
    setBorderPainted(false);
    setContentAreaFilled(false);
    addActionListener(listener);
  }
}
