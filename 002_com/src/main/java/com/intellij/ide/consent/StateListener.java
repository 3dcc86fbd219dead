package com.intellij.ide.consent;

/** Hears the card state of a consent onboarding panel change. */
@FunctionalInterface
public interface StateListener {
  /**
   * Receives the state the panel has just entered.
   */
  void stateChanged(PanelState state);
}
