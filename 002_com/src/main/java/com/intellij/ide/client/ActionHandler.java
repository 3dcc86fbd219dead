package com.intellij.ide.client;

/** Runs the start or consent action for a session's settings. */
public interface ActionHandler {
  /**
   * Mediated hands both the settings and the id on to its consent dialog.
   */
  void run(ConsentSettings settings, long id);
}
