// Stand-in for the IDE platform's SVGLoader: SVG images are not rendered in this build, so each loads as a blank image of the default size.
package com.intellij.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class SVGLoader {
  private static final int DEFAULT_SIZE = 16;

  private SVGLoader() {
  }

  public static Image load(URL url, float scale) throws IOException {
    try (InputStream stream = url.openStream()) {
      return load(stream, scale);
    }
  }

  public static Image load(InputStream stream, float scale) throws IOException {
    stream.readAllBytes();
    int size = Math.max(1, Math.round(DEFAULT_SIZE * scale));
    return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
  }
}
