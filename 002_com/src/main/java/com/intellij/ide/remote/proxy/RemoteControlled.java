package com.intellij.ide.remote.proxy;

/** A controller whose items are fetched from the remote side. */
public interface RemoteControlled {
  /**
   * Fetches the items again from the remote side; it submits nothing.
   */
  void refreshItems();

  /** Submits the choices made in the controlled panel. */
  void submit();
}
