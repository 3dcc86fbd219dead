// Stand-in for the IDE platform's StyleSheetUtil: style sheets for HTML panes.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public final class StyleSheetUtil {
  private StyleSheetUtil() {
  }

  public static StyleSheet getDefaultStyleSheet() {
    StyleSheet sheet = new StyleSheet();
    sheet.addStyleSheet(new HTMLEditorKit().getStyleSheet());
    return sheet;
  }

  public static StyleSheet loadStyleSheet(String css) {
    StyleSheet sheet = new StyleSheet();
    sheet.addRule(css);
    return sheet;
  }
}
