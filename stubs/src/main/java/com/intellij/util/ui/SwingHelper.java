// Stand-in for the IDE platform's SwingHelper: builds read-only HTML panes.
package com.intellij.util.ui;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;

public final class SwingHelper {
  private SwingHelper() {
  }

  public static final class HtmlViewerBuilder {
    public JEditorPane create() {
      JEditorPane pane = new JEditorPane();
      pane.setEditorKit(new HTMLEditorKit());
      pane.setEditable(false);
      pane.setOpaque(false);
      return pane;
    }
  }
}
