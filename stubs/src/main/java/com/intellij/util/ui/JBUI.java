// Stand-in for the IDE platform's JBUI: sizes, insets, borders, fonts and theme colours, scaled for the screen.
package com.intellij.util.ui;

import com.intellij.ui.JBColor;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import java.awt.Color;
import java.awt.Insets;

public final class JBUI {
  private JBUI() {
  }

  /** The screen scale: 1 unless the system property "sun.java2d.uiScale" says otherwise. */
  public static float scale(float value) {
    // The platform's JBUI scales by the IDE's user scale factor instead; this stub reads the
    // Java2D property on every call, and a value such as 200% makes parseFloat throw
    // NumberFormatException.
    return value * Float.parseFloat(System.getProperty("sun.java2d.uiScale", "1"));
  }

  public static int scale(int value) {
    return Math.round(scale((float)value));
  }

  /**
   * This gives a plain Dimension, where the platform's JBUI.size returns a JBDimension.
   */
  public static java.awt.Dimension size(int width, int height) {
    return new java.awt.Dimension(scale(width), scale(height));
  }

  public static JBInsets insets(int top, int left, int bottom, int right) {
    return new JBInsets(top, left, bottom, right);
  }

  public static JBInsets insetsTop(int top) {
    return insets(top, 0, 0, 0);
  }

  public static JBInsets insetsBottom(int bottom) {
    return insets(0, 0, bottom, 0);
  }

  public static JBInsets emptyInsets() {
    return JBInsets.emptyInsets();
  }

  public static final class Borders {
    private Borders() {
    }

    public static Border empty() {
      return empty(0, 0, 0, 0);
    }

    public static Border empty(int offsets) {
      return empty(offsets, offsets, offsets, offsets);
    }

    public static Border empty(int topAndBottom, int leftAndRight) {
      return empty(topAndBottom, leftAndRight, topAndBottom, leftAndRight);
    }

    public static Border empty(int top, int left, int bottom, int right) {
      Insets insets = insets(top, left, bottom, right);
      return BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
    }

    public static Border emptyTop(int offset) {
      return empty(offset, 0, 0, 0);
    }

    public static Border customLine(Color color) {
      return BorderFactory.createLineBorder(color, scale(1));
    }
  }

  public static final class Fonts {
    private Fonts() {
    }

    public static JBFont label() {
      return JBFont.regular();
    }

    public static JBFont smallFont() {
      return JBFont.small();
    }
  }

  public static final class CurrentTheme {
    private CurrentTheme() {
    }

    public static final class StatusBar {
      private StatusBar() {
      }

      public static final class Widget {
        private Widget() {
        }

        public static String borderName() {
          return "StatusBar.Widget.border";
        }

        public static String iconBorderName() {
          return "StatusBar.Widget.iconBorder";
        }
      }
    }

    public static final class Validator {
      private Validator() {
      }

      public static Color warningBackgroundColor() {
        return JBColor.namedColor("ValidationTooltip.warningBackground", new JBColor(0xF5E6C1, 0x5C4D1E));
      }
    }

    public static final class LicenseDialog {
      private LicenseDialog() {
      }

      public static final class LicenseServer {
        private LicenseServer() {
        }

        public static Color getSeparatorColor() {
          return JBColor.namedColor("LicenseDialog.LicenseServer.separatorColor", new JBColor(0xD1D1D1, 0x4B4B4B));
        }
      }
    }
  }
}
