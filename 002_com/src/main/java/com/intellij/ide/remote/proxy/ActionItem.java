package com.intellij.ide.remote.proxy;

/** An item published to the remote side: a title, whether it is dismissible, and its actions. */
public class ActionItem {
  private final String title;
  private final boolean dismissible;
  private final ActionHandler[] handlers;

  public ActionItem(String title, boolean dismissible, ActionHandler[] handlers) {
    this.title = title;
    this.dismissible = dismissible;
    // The handler array is kept as passed, not copied.
    this.handlers = handlers;
  }
}
