// Stand-in for the IDE platform's PositionTracker: follows the place a client (e.g. a balloon) points at.
package com.intellij.util.ui;

import com.intellij.ui.awt.RelativePoint;

import java.awt.Component;

public abstract class PositionTracker<T> {
  private final Component component;

  public PositionTracker(Component component) {
    this.component = component;
  }

  public final Component getComponent() {
    return component;
  }

  public abstract RelativePoint recalculateLocation(T object);

  /** A tracker of a point that does not move. */
  public static final class Static<T> extends PositionTracker<T> {
    private final RelativePoint point;

    public Static(RelativePoint point) {
      super(point.getComponent());
      this.point = point;
    }

    @Override
    public RelativePoint recalculateLocation(T object) {
      return point;
    }
  }
}
