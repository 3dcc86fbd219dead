// Stand-in for the IDE platform's GridBag: grid-bag constraints that step from line to line with defaults.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  private int defaultFill = NONE;
  private int defaultAnchor = CENTER;
  private double defaultWeightX;
  private int line = -1;

  public GridBag setDefaultFill(int fill) {
    defaultFill = fill;
    return this;
  }

  public GridBag setDefaultAnchor(int anchor) {
    defaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultWeightX(double weight) {
    defaultWeightX = weight;
    return this;
  }

  /** Moves to the first cell of the next line and resets the constraints to the defaults. */
  public GridBag nextLine() {
    line++;
    gridx = 0;
    gridy = line;
    fill = defaultFill;
    anchor = defaultAnchor;
    weightx = defaultWeightX;
    weighty = 0;
    insets = new Insets(0, 0, 0, 0);
    return this;
  }

  public GridBag insetTop(int top) {
    insets = new Insets(top, insets.left, insets.bottom, insets.right);
    return this;
  }

  public GridBag weighty(double weight) {
    weighty = weight;
    return this;
  }

  public GridBag fillCell() {
    fill = BOTH;
    return this;
  }
}
