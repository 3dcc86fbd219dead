package com.intellij.ide.consent;

/** The card a consent onboarding panel shows. */
public enum CardState {
  CONSENT, PROGRESS, SUCCESS
}
