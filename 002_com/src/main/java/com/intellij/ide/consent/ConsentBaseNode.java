package com.intellij.ide.consent;

/** A node of the consent onboarding state. */
public class ConsentBaseNode {
}
