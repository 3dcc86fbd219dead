// Stand-in for the IDE platform's HTMLEditorKitBuilder: an HTML editor kit with a given style sheet.
package com.intellij.util.ui;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public final class HTMLEditorKitBuilder {
  private StyleSheet styleSheet;

  public HTMLEditorKitBuilder withStyleSheet(StyleSheet styleSheet) {
    this.styleSheet = styleSheet;
    return this;
  }

  public HTMLEditorKit build() {
    StyleSheet sheet = styleSheet;
    return new HTMLEditorKit() {
      @Override
      public StyleSheet getStyleSheet() {
        return sheet != null ? sheet : super.getStyleSheet();
      }
    };
  }
}
