package com.intellij.ide.client;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import java.util.concurrent.atomic.AtomicBoolean;

/** Opens and closes the tips description of a subscription panel: each click on its link toggles the "learn more" pane. */
public class TipsHyperlinkListener implements HyperlinkListener {
  private final SubscriptionPanel panel;
  private final AtomicBoolean toggled;
  private final JEditorPane learnMore;

  public TipsHyperlinkListener(SubscriptionPanel panel, AtomicBoolean toggled, JEditorPane learnMore) {
    this.panel = panel;
    this.toggled = toggled;
    this.learnMore = learnMore;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Entered and exited events also arrive here; only a click toggles the pane.
    if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
    boolean open = !toggled.get();
    // The flag is passed in rather than owned, so its creator can read whether the pane is open.
    toggled.set(open);
    learnMore.setVisible(open);
    // Lays the panel out again after the pane appears or disappears.
    panel.revalidate();
  }
}
