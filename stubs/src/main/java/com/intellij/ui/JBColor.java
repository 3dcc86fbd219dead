// Stand-in for the IDE platform's JBColor: a colour with light and dark variants; the light theme is the one in use here.
package com.intellij.ui;

import javax.swing.UIManager;
import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor gray = new JBColor(Color.gray, Color.gray);
  public static final JBColor MAGENTA = new JBColor(Color.magenta, Color.magenta);

  public JBColor(int rgb, int darkRGB) {
    this(new Color(rgb, (rgb >>> 24) != 0), new Color(darkRGB, (darkRGB >>> 24) != 0));
  }

  public JBColor(Color regular, Color dark) {
    // Dark is dropped here; the platform paints it in dark themes.
    super(regular.getRGB(), true);
  }

  /** The themed colour of that name, or the default. */
  public static JBColor namedColor(String propertyName, Color defaultColor) {
    Color themed = UIManager.getColor(propertyName);
    Color color = themed != null ? themed : defaultColor;
    return color instanceof JBColor jbColor ? jbColor : new JBColor(color, color);
  }

  public static Color background() {
    Color color = UIManager.getColor("Panel.background");
    return color != null ? color : Color.white;
  }
}
