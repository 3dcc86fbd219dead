// Stand-in for the IDE platform's AppUIUtil: the application's icon (a blank square of the size asked for here).
package com.intellij.ui;

import com.intellij.ui.scale.ScaleContext;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public final class AppUIUtil {
  private AppUIUtil() {
  }

  public static Icon loadApplicationIcon(ScaleContext context, int size) {
    int scaled = Math.round(size * context.getScale());
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return scaled;
      }

      @Override
      public int getIconHeight() {
        return scaled;
      }
    };
  }
}
