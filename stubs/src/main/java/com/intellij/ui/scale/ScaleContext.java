// Stand-in for the IDE platform's ScaleContext: the scale a component is painted at.
package com.intellij.ui.scale;

import com.intellij.util.ui.JBUI;

import java.awt.Component;

public final class ScaleContext {
  private final float scale;

  private ScaleContext(float scale) {
    this.scale = scale;
  }

  public static ScaleContext create() {
    return new ScaleContext(JBUI.scale(1f));
  }

  public static ScaleContext create(Component component) {
    // The component is ignored here, unlike the platform, which reads its screen scale.
    return create();
  }

  public float getScale() {
    return scale;
  }
}
