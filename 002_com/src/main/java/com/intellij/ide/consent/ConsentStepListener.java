/*
 * Switches a CardLayout to the card named after each new panel state, so cards must be added under
 * the names CONSENT, PROGRESS and SUCCESS; CardLayout ignores an unknown name.
 */
package com.intellij.ide.consent;

import javax.swing.JPanel;
import java.awt.CardLayout;

/** Shows the card of each step the onboarding panel reaches. */
public class ConsentStepListener implements StateListener {
  private final ConsentDialogPanel panel;
  private final CardLayout layout;
  private final JPanel cards;

  public ConsentStepListener(ConsentDialogPanel panel, CardLayout layout, JPanel cards) {
    this.panel = panel;
    this.layout = layout;
    this.cards = cards;
  }

  @Override
  public void stateChanged(PanelState state) {
    layout.show(cards, state.name());
  }
}
