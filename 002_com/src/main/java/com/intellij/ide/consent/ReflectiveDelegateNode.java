package com.intellij.ide.consent;

/** The state node of a consent onboarding panel, kept for its context. */
public class ReflectiveDelegateNode extends ConsentBaseNode {
  private final ConsentContext context;

  public ReflectiveDelegateNode(ConsentContext context) {
    this.context = context;
  }
}
