package com.intellij.ide.consent;

/** The state node of a consent onboarding panel. */
public class ReflectiveDelegateNode extends ConsentBaseNode {
}
