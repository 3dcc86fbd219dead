package com.intellij.ide.consent;

import java.util.concurrent.CompletableFuture;

/** Completes a feedback dialog's future with its reply. */
public class FeedbackCallback {
  private final CompletableFuture future;
  private final long key;

  /**
   * A raw future, so a reply of any type completes it; the key is kept.
   */
  public FeedbackCallback(CompletableFuture future, long key) {
    this.future = future;
    this.key = key;
  }
}
