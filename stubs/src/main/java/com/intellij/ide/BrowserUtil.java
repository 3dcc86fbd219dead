// Stand-in for the IDE platform's BrowserUtil: opens an address in the system browser, when there is one.
package com.intellij.ide;

import java.awt.Desktop;
import java.net.URI;

public final class BrowserUtil {
  private BrowserUtil() {
  }

  public static void browse(String url) {
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(URI.create(url));
      }
    }
    catch (Exception ignored) {
    }
  }
}
