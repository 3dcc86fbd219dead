// Stand-in for the IDE platform's SeparatorWithText: a horizontal line with a caption.
package com.intellij.ui;

import javax.swing.JComponent;
import java.awt.Dimension;
import java.awt.Graphics;

public class SeparatorWithText extends JComponent {
  private String caption;
  private boolean captionCentered;

  public void setCaption(String caption) {
    this.caption = caption;
    repaint();
  }

  public void setCaptionCentered(boolean captionCentered) {
    this.captionCentered = captionCentered;
    repaint();
  }

  @Override
  public Dimension getPreferredSize() {
    return new Dimension(0, getFontMetrics(getFont()).getHeight());
  }

  @Override
  protected void paintComponent(Graphics g) {
    int y = getHeight() / 2;
    if (caption == null || caption.isEmpty()) {
      g.drawLine(0, y, getWidth(), y);
      return;
    }
    int textWidth = g.getFontMetrics().stringWidth(caption);
    int x = captionCentered ? (getWidth() - textWidth) / 2 : 0;
    g.drawString(caption, x, y + g.getFontMetrics().getAscent() / 2);
    g.drawLine(0, y, Math.max(0, x - 4), y);
    g.drawLine(x + textWidth + 4, y, getWidth(), y);
  }
}
