package com.intellij.ide.consent;

/** Presents the items a consent onboarding panel acts on. */
public class ConsentPresenter {
}
