// Stand-in for the IDE platform's JBFont: the label font and its scaled variants.
package com.intellij.util.ui;

import javax.swing.UIManager;
import java.awt.Font;

public class JBFont extends Font {
  private JBFont(Font font) {
    super(font);
  }

  private static JBFont create(Font font) {
    return new JBFont(font);
  }

  public static JBFont regular() {
    Font label = UIManager.getFont("Label.font");
    return create(label != null ? label : new Font(Font.DIALOG, Font.PLAIN, JBUI.scale(13)));
  }

  public static JBFont small() {
    return regular().lessOn(2f);
  }

  public static JBFont h1() {
    return regular().biggerOn(9f).asBold();
  }

  public JBFont biggerOn(float size) {
    return create(deriveFont(getSize2D() + JBUI.scale(size)));
  }

  public JBFont lessOn(float size) {
    return create(deriveFont(getSize2D() - JBUI.scale(size)));
  }

  public JBFont asBold() {
    return create(deriveFont(Font.BOLD));
  }
}
