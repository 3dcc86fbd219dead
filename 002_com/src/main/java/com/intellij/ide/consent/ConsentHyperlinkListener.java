/*
 * Opens a link from the onboarding panel's text pane in the system browser when the link is
 * activated; hover enter and exit events are ignored.
 */
package com.intellij.ide.consent;

import com.intellij.ide.BrowserUtil;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Opens the links of the onboarding panel's text in the browser. */
public class ConsentHyperlinkListener implements HyperlinkListener {
  private final ConsentDialogPanel panel;
  private final JEditorPane pane;

  public ConsentHyperlinkListener(ConsentDialogPanel panel, JEditorPane pane) {
    this.panel = panel;
    this.pane = pane;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      // Prefers the parsed URL; when JEditorPane could not build one from the href, getURL is null
      // and the raw href text from getDescription is passed instead.
      BrowserUtil.browse(e.getURL() != null ? e.getURL().toExternalForm() : e.getDescription());
    }
  }
}
