package com.intellij.ide.remote.proxy;

import java.util.function.Consumer;

/** A named action of an action item, run with the event that triggers it. */
public class ActionHandler {
  private final String text;
  private final Consumer<Object> callback;

  /**
   * The callback receives the triggering event as a plain Object.
   */
  public ActionHandler(String text, Consumer<Object> callback) {
    this.text = text;
    this.callback = callback;
  }
}
