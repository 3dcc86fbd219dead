package com.intellij.ide.consent;

/** The context a consent step runs in. */
public class ConsentContext {
}
