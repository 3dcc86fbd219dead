package com.intellij.ide.remote.proxy;

/** Removes what a model call added (a listener or a binding). */
@FunctionalInterface
public interface RemoteResult {
  /**
   * Removes only the listener or binding whose call returned this result.
   */
  void dispose();
}
