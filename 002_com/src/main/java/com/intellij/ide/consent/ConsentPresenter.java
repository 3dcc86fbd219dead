package com.intellij.ide.consent;

/** Presents the items a consent onboarding panel acts on, for its context and origin. */
public class ConsentPresenter {
  private final ConsentContext context;
  private final String origin;

  public ConsentPresenter(ConsentContext context, String origin) {
    this.context = context;
    this.origin = origin;
  }
}
