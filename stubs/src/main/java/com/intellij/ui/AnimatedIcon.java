// Stand-in for the IDE platform's AnimatedIcon: the default progress icon.
package com.intellij.ui;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints one fixed frame with no animation; Default shows the success-login icon.
 */
public class AnimatedIcon implements Icon {
  private final Icon frame;

  protected AnimatedIcon(Icon frame) {
    this.frame = frame;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    frame.paintIcon(c, g, x, y);
  }

  @Override
  public int getIconWidth() {
    return frame.getIconWidth();
  }

  @Override
  public int getIconHeight() {
    return frame.getIconHeight();
  }

  public static final class Default extends AnimatedIcon {
    public static final Default INSTANCE = new Default();

    private Default() {
      super(AllIcons.General.SuccessLogin);
    }
  }
}
