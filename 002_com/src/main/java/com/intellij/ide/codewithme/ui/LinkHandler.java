package com.intellij.ide.codewithme.ui;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/** Expands or collapses an option panel when its "more" link is clicked. */
public class LinkHandler implements HyperlinkListener {
  private final ExpandableOptionPanel panel;

  public LinkHandler(ExpandableOptionPanel panel) {
    this.panel = panel;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) panel.onMoreClicked();
  }
}
