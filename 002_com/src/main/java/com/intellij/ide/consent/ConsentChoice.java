package com.intellij.ide.consent;

/** The consent the onboarding panel asks for. */
public class ConsentChoice {
}
