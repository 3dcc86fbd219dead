// Stand-in for the IDE platform's UIUtil: colours of the look and feel and CSS for HTML panes.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Color;
import java.awt.Font;

public final class UIUtil {
  private UIUtil() {
  }

  public static boolean isUnderDarcula() {
    return UIManager.getLookAndFeel() != null && UIManager.getLookAndFeel().getName().contains("Darcula");
  }

  public static Color getLabelDisabledForeground() {
    Color color = UIManager.getColor("Label.disabledForeground");
    return color != null ? color : Color.gray;
  }

  public static String getCssFontDeclaration(Font font, Color fgColor, Color linkColor, String liImg) {
    StringBuilder css = new StringBuilder("<style>body, div, td, p {font-family: ").append(font.getFamily())
      .append("; font-size: ").append(font.getSize()).append("pt;");
    if (fgColor != null) css.append(" color: ").append(toHex(fgColor)).append(';');
    css.append("}");
    if (linkColor != null) css.append(" a {color: ").append(toHex(linkColor)).append(";}");
    if (liImg != null) css.append(" ul {list-style-image: url('").append(liImg).append("');}");
    return css.append("</style>").toString();
  }

  private static String toHex(Color color) {
    return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
