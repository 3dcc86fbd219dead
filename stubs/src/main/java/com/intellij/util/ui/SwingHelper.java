// Stand-in for the IDE platform's SwingHelper: builds a read-only HTML viewer.
package com.intellij.util.ui;

import javax.swing.JEditorPane;

public final class SwingHelper {
  private SwingHelper() {
  }

  public static final class HtmlViewerBuilder {
    public JEditorPane create() {
      JEditorPane pane = new JEditorPane("text/html", "");
      pane.setEditable(false);
      pane.setOpaque(false);
      return pane;
    }
  }
}
