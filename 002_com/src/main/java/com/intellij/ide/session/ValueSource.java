package com.intellij.ide.session;

/**
 * Supplies the value a JSON walk is processed with.
 */
public interface ValueSource {
}
